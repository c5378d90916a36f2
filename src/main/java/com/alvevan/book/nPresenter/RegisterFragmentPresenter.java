/*
 * Registration presenter: registers with nickname, phone, password and a numeric code, requests a
 * code by type, and checks a code; every call carries a timestamp.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

public interface RegisterFragmentPresenter extends IPresenter{
    void register(String nickname, String phone, String password, int code, long timestamp);
    void getVerifyCode(String phone, int type, long timestamp);
    void checkCode(String phone, int code, long timestamp);
}
