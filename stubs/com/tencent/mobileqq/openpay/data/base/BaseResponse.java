// Stand-in for the QQ wallet SDK's data.base.BaseResponse (com.tencent.mobileqq.openpay), which no
// registry serves: mobile QQ's answer to a call; retCode 0 is success.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode;
}
