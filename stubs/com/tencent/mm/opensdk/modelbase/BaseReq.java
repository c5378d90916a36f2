// Stand-in for the WeChat Open SDK's modelbase.BaseReq (com.tencent.mm.opensdk): no served version
// has IWXAPI.isWXAppSupportAPI(), which the app calls. A request handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
