/*
 * Purchased-books list presenter with a first load and further pages.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

public interface BuyBookListPresenter extends IPresenter{
    void getBuyBookList();
    void getMoreData();
}
