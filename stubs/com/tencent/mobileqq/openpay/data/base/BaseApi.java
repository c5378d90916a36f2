// Stand-in for the QQ wallet SDK's data.base.BaseApi (com.tencent.mobileqq.openpay), which no
// registry serves: a call handed to mobile QQ.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    /** True when every field the call needs is set. */
    public abstract boolean checkParams();
}
