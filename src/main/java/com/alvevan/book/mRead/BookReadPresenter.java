/*
 * Declares the requests the reading screen can make of its presenter: starting the reader from an
 * intent or from another activity, loading chapter content into a BookContentView, adding the book
 * to the shelf, managing bookmarks and saving reading progress. It extends IPresenter and holds no
 * state of its own, so call order and threading are left to the implementing class.
 */
package com.alvevan.book.mRead;

import android.app.Activity;

import cn.com.quarito.widget.simple.IPresenter;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.nPresenter.impl.ReadBookPresenterImpl;
import com.alvevan.book.widget.ReadBookControl;
import com.alvevan.book.widget.viewCustom.BookContentView;

import java.util.List;

/**
 * Intro:仅仅用来请求的
 */
public interface BookReadPresenter extends IPresenter {
    boolean isConnectNet();

    String getChapterTitle(int index);

    int getOpen_from();

    long getChapterId(int currentChapter);

    void initData();

    void initIntent(Activity activity);

    void initContent();

    /**
     * chapterIndex, pageIndex and offset are three separate int positions, so swapping any two will
     * not be caught at compile time.
     */
    void loadContent(BookContentView mBookContentView, long tag, int chapterIndex, int pageIndex, int offset);

    void openBookFromOther(Activity activity);

    BookInfoBean getCurBookInfo();

    boolean isCurBookNovel();

    void initBook(boolean isChangePath);

    void collectionToShelf(ReadBookPresenterImpl.OnCollectionListener mCollection);

    void initBookMark();

    void changeThemeColor();

    void setPageLineCount(int pageLineCount);

    boolean isShowMenu();


    FileDownloadListener queueTarget();

    Boolean checkCollection();

    void updateControl(ReadBookControl readControl);

    List<BookMarkBean> getCurMarkBeans();

    void isBookMark(Long bookId, Long chapterId, int chapterIndex, int markIndex);

    void deleteBookMark(BookMarkBean mark);

    void insertBookMark();

    void saveProgress();

    /**
     * Carries the position in two forms: chapterIndex and pageIndex locate the page, while
     * chapterId, chapterName and the offsetStart to offsetEnd range name the chapter and the text
     * span on screen; sync is passed through to the implementation.
     */
    void updateProgress(int chapterIndex, int pageIndex, long chapterId, String chapterName, int offsetStart, int offsetEnd, boolean sync);

    void chapterPaymentSuccess(BookChapterBean mBookChapterBean, boolean isDiscount);

}
