/*
 * Book catalog presenter: initialised from an Activity, it requests the catalog with an update
 * flag and exposes the current book.
 */
package com.alvevan.book.nPresenter;

import android.app.Activity;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.BookInfoBean;

public interface BookCatalogPresenter extends IPresenter {
    void initData(Activity activity);

    void requestCatalog(boolean isUpdate);

    BookInfoBean getCurBookInfo();
}
