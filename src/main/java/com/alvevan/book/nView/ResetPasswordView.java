/*
 * Callback contract extending IView for the verify-code, code-check and password-reset steps, each
 * with a success callback and an error callback carrying a code and a message.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface ResetPasswordView extends IView {

    void onSetVerifyCodeSuccess(String phoneNumber);

    void onSetVerifyCodeError(long code, String msg);

    void onCheckCodeSuccess(String phoneNumber,  int code);

    void onCheckCodeError(long code, String msg);

    void onResetPasswordError(long code, String msg);

    void onResetPasswordSuccess();
}
