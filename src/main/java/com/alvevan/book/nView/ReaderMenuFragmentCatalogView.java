/*
 * Callback contract extending IView for a background update and a BookChapterBean list shown with
 * a chapter index.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.BookChapterBean;

import java.util.List;

public interface ReaderMenuFragmentCatalogView extends IView {

    void updateBackground();

    void showCatalog(List<BookChapterBean> catalogList, int chapterIndex);
}
