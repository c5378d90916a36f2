package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * The verification code is a String here, unlike the int used for registration.
 */
public interface ChangePasswordPresenter extends IPresenter{
    void changePassword(String oldPassword, String newPassword, String veriyCode);
}
