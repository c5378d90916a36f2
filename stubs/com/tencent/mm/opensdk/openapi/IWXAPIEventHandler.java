// Stand-in for the WeChat Open SDK's openapi.IWXAPIEventHandler (com.tencent.mm.opensdk): no served
// version has IWXAPI.isWXAppSupportAPI(), which the app calls. Receives WeChat's answers.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
