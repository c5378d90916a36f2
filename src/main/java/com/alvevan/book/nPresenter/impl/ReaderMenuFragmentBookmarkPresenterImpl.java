/*
 * Presenter for the bookmark page of the reader menu. It caches the ReadBookControl singleton for
 * its view and repaints the view's background when the reader's theme colour changes over RxBus.
 */
package com.alvevan.book.nPresenter.impl;

import android.support.v4.app.Fragment;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.alvevan.book.nPresenter.ReaderMenuFragmentBookmarkPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.ReaderMenuFragmentBookmarkView;
import com.alvevan.book.widget.ReadBookControl;

public class ReaderMenuFragmentBookmarkPresenterImpl extends BasePresenterImpl<ReaderMenuFragmentBookmarkView> implements ReaderMenuFragmentBookmarkPresenter {

    /**
     * Cached ReadBookControl, null until the first getReadBookControl or resetReadBookControl
     * call.
     */
    ReadBookControl mReadBookControl;

    @Override
    public void initData(Fragment fragment) {

    }

    @Override
    public ReadBookControl getReadBookControl() {
        // Lazy fetch: the first call takes the shared instance and later calls return the cached
        // one.
        if (mReadBookControl == null) {
            mReadBookControl = ReadBookControl.getInstance();
        }
        return mReadBookControl;
    }

    @Override
    public void resetReadBookControl() {
        // Unlike the getter, this always re-reads getInstance, so the cache points at whatever
        // instance getInstance returns now.
        mReadBookControl = ReadBookControl.getInstance();
    }

    @Override
    public void requestMark() {

    }

    /**
     * 背景颜色修改监听
     */
    @Subscribe(tags = {@Tag("READER_THEME_CHANGE_COLOUR")}, thread = EventThread.MAIN_THREAD)
    public void changeThemeColor(RxBusFlag.ReaderThemeColorChange change) {
        // The null check lets a theme change that arrives after the view is detached pass without
        // effect.
        if (mView != null)
            mView.updateBackground();
    }
}
