/*
 * Bookshelf presenter: saves a list of books to the shelf and fetches shelf contents and recent
 * reading.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.BookInfoBean;

import java.util.List;

public interface BookShelfPresenter extends IPresenter{
    void saveBookShelfData(List<BookInfoBean> bookInfoBeanList);

    void getRecentReadData();

    void getBookShelfData();
}
