// Stand-in for the WeChat Open SDK's openapi.IWXAPI (com.tencent.mm.opensdk): no served version has
// isWXAppSupportAPI(), which the app calls. The app's way to WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from an intent that started the app's entry activity. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
