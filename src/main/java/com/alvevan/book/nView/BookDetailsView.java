/*
 * Callback contract extending IView with signals for initialising info and collection state, plus
 * a recommended BookInfoBean list, one updated BookChapterBean, a WrongCategory error and a
 * completion signal.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.constants.WrongCategory;

import java.util.List;

public interface BookDetailsView extends IView {

    void initBookInfo();

    void updateCollectionState();

    void pushRecommendBook(List<BookInfoBean> recommendList);

    void pushUpdateChapter(BookChapterBean bookChapterBean);

    void wrong(WrongCategory wc);

    void done();
}
