package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.nActivity.ReaderPaymentChapterActivity;

/**
 * Every call takes the payment activity explicitly. fromOrderPayment pays a chapter and takes its
 * chapter index.
 */
public interface ReaderPaymentChapterPresenter extends IPresenter {
    void initData(ReaderPaymentChapterActivity activity);

    void fromOrderPayment(ReaderPaymentChapterActivity activity, BookChapterBean chapterBean, int chapterIndex);

    void getChapterOrder(ReaderPaymentChapterActivity activity);
}
