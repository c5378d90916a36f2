/*
 * A login-screen presenter with no requests of its own; its empty detachView override means the
 * base class's detach logic never runs for it.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.alvevan.book.nPresenter.LoginPresenter;
import com.alvevan.book.nView.LoginView;

public class LoginActivityPresenterImpl extends BasePresenterImpl<LoginView> implements LoginPresenter{
    @Override
    public void detachView() {
        //空实现，不调用父类的 detachView
    }
}
