package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * resetPassword carries both a numeric code_ID and the code string.
 */
public interface ResetPasswordPresenter extends IPresenter{
    void getVerifyCode(String phone, int type, long timestamp);
    void checkCode(String code, int type, long timestamp);
    void resetPassword(String phone, int code_ID, String code, String newPassword, long timestamp);
}
