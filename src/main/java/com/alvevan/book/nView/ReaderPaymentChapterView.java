/*
 * Callback contract extending IView for errors given as a WrongCategory or a String, a confirm
 * enable flag, order details built from user, chapter and index, login success, and payment
 * success per chapter.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.constants.WrongCategory;

public interface ReaderPaymentChapterView extends IView {

    void error(WrongCategory wrongCategory);

    void confirmEnabled(boolean enabled);

    void error(String message);

    void pushOrderInfo(UserInfoBean userInfoBean, BookChapterBean chapterBean, int chapterIndex);

    void userLoginSuccess();

    void paymentSuccess(BookChapterBean chapterBean);
}
