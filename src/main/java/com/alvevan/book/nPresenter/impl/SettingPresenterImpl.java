/*
 * Settings screen presenter whose only behaviour is relaying the RxBus "user_login" event to the
 * view as loginSuccess, on the main thread.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.SettingPresenter;
import com.alvevan.book.nView.SettingView;

public class SettingPresenterImpl extends BasePresenterImpl<SettingView>
        implements SettingPresenter{

    @Subscribe(
            tags = {@Tag("user_login")},
            thread = EventThread.MAIN_THREAD
    )
    public void login(RxBusFlag.UserLoginFlag userLoginFlag){
        mView.loginSuccess();
    }

}
