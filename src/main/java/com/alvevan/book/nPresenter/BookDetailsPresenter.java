/*
 * Book details presenter: initialised from an Activity, it requests info for a given book with a
 * refresh flag and exposes the current book.
 */
package com.alvevan.book.nPresenter;

import android.app.Activity;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.BookInfoBean;

public interface BookDetailsPresenter extends IPresenter {
    void initData(Activity activity);

    void requestBookInfo(BookInfoBean bookinfo, boolean isRefresh);

    BookInfoBean getCurBookInfo();
}
