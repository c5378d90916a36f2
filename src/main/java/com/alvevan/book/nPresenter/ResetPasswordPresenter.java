package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * resetPassword carries the numeric code together with the new password and its confirmation.
 */
public interface ResetPasswordPresenter extends IPresenter{
    void getVerifyCode(String phone, int type, long timestamp);
    void checkCode(String phone, int code, long timestamp);
    void resetPassword(String phone, int code, String newPassword, String confirmPassword, long timestamp);
}
