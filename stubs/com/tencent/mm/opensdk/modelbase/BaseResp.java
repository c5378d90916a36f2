// Stand-in for the WeChat Open SDK's modelbase.BaseResp (com.tencent.mm.opensdk): no served version
// has IWXAPI.isWXAppSupportAPI(), which the app calls. WeChat's answer: errCode 0 is success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
