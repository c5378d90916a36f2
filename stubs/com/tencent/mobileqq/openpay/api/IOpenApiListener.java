// Stand-in for the QQ wallet SDK's api.IOpenApiListener (com.tencent.mobileqq.openpay), which no
// registry serves: receives mobile QQ's answers.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
