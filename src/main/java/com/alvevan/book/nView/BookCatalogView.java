/*
 * Callback contract extending IView that receives a list of BookChapterBean entries or a
 * WrongCategory error.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.constants.WrongCategory;

import java.util.List;

public interface BookCatalogView extends IView {
    void pushCatalog(List<BookChapterBean> catalogList);

    void wrong(WrongCategory wc);
}
