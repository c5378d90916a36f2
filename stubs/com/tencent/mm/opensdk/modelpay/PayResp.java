// Stand-in for the WeChat Open SDK's modelpay.PayResp (com.tencent.mm.opensdk): no served version
// has IWXAPI.isWXAppSupportAPI(), which the app calls. WeChat's answer to a PayReq.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
