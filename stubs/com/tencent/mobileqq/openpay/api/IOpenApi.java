// Stand-in for the QQ wallet SDK's api.IOpenApi (com.tencent.mobileqq.openpay), which no registry
// serves: the app's way to mobile QQ.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    boolean execApi(BaseApi api);

    /** Reads mobile QQ's answer from an intent that started the app's callback activity. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
