/*
 * Presenter for the "mine" screen that listens on RxBus and passes login and logout events on to
 * its view. "user_login" is posted by MainPresenterImpl after a profile refresh, so a refreshed
 * profile also reaches this view through onLogin.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.alvevan.book.nPresenter.MineFragmentPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.MineFragmentView;

public class MineFragmentPresenterImpl extends BasePresenterImpl<MineFragmentView> implements MineFragmentPresenter {
    @Override
    public void initUserInfo() {

    }

    @Subscribe(tags = {@Tag("user_login")}, thread = EventThread.MAIN_THREAD)
    public void login(RxBusFlag.UserLoginFlag loginFlag) {
        // The flag value is ignored, so a fresh login and a profile update both lead to the same
        // onLogin call.
        mView.onLogin();
    }

    @Subscribe(tags = {@Tag("user_logout")}, thread = EventThread.MAIN_THREAD)
    public void logout(String event) {
        // The event string is not inspected; any post on "user_logout" triggers onLogout.
        mView.onLogout();
    }
}
