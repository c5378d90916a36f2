// Stand-in for the QQ wallet SDK's data.pay.PayResponse (com.tencent.mobileqq.openpay), which no
// registry serves: mobile QQ's answer to a PayApi.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public boolean isSuccess() {
        return retCode == 0;
    }
}
