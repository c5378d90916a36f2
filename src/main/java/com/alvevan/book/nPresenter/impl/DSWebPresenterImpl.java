/*
 * Listens on RxBus for the "change_main_page" event, delivered on the main thread, and sends the
 * web view back to the home page.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.alvevan.book.nPresenter.DSWebPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.DSWebView;

public class DSWebPresenterImpl extends BasePresenterImpl<DSWebView> implements DSWebPresenter {
    @Subscribe(
            tags = {
                    @Tag("change_main_page")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void close(RxBusFlag.HomePageFlag homePageFlag){
        // The view is told to go home only when one is attached.
        if (mView != null) {
            mView.toHome();
        }
    }

}
