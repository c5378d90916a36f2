/*
 * Callback contract extending IView for BookInfoBean lists, adding or deleting one entry, empty
 * results, login and logout, and a page change.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.BookInfoBean;

import java.util.List;

public interface BookShelfFragmentView extends IView {

    void onNoData();

    void onSuccess(List<BookInfoBean> recordList);

    void addBookShelf(BookInfoBean bookInfoBean);

    void deleteBookShelf(BookInfoBean infoBean);

    void login();

    void logout();

    void onMainPageChange(int previousPage);
}
