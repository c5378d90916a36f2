/*
 * Reader bookmark-menu presenter: initialised with its Fragment, it requests bookmarks and can get
 * or reset the shared ReadBookControl.
 */
package com.alvevan.book.nPresenter;

import android.support.v4.app.Fragment;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.widget.ReadBookControl;

public interface ReaderMenuFragmentBookmarkPresenter extends IPresenter {
    void initData(Fragment fragment);
    void requestMark();
    ReadBookControl getReadBookControl();
    void resetReadBookControl();
}
