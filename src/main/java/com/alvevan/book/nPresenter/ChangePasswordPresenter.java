package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * The new password goes with its confirmation, both as entered.
 */
public interface ChangePasswordPresenter extends IPresenter{
    void changePassword(String oldPassword, String newPassword, String confirmPassword);
}
