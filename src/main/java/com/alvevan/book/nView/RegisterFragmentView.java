/*
 * Callback contract extending IView for registration, code check and verify-code outcomes; each
 * error callback carries a long code and a message.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.RegisterResultBean;

public interface RegisterFragmentView extends IView {

    void registerSuccess(RegisterResultBean rrb);

    void registerError(long code, String msg);

    void onCheckCodeSuccess();

    void onCheckCodeError(long code, String msg);

    void onSetVerifyCodeSuccess(String phoneNumber);

    void onSetVerifyCodeError(long code, String msg);
}
