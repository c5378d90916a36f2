// Stand-in for the WeChat Open SDK's modelpay.PayReq (com.tencent.mm.opensdk): no served version
// has IWXAPI.isWXAppSupportAPI(), which the app calls. The order WeChat is asked to pay.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
