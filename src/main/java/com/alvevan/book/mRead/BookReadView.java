package com.alvevan.book.mRead;

import android.graphics.Paint;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.bean.ServiceConfig_FontTheme;
import com.alvevan.book.constants.WrongCategory;

import java.util.List;

public interface BookReadView extends IView {
    void initPop();

    void showLoadBook();

    void dismissLoadBook();

    void startLoadingBook();

    /**
     * Gets the starting chapter together with the chapter count and the starting page and offset in
     * one call.
     */
    void initContentSuccess(int chapterIndex, int chapterCount, int pageIndex, int offset);

    void error(int type);

    void wrong(WrongCategory wrong);

    void errorToast(String msg);

    /**
     * 更新章节进度条
     */
    void setReadMenuChapterProgressMax(int length);

    /**
     * 折叠所有菜单栏
     */
    void hideFragmentMenu();

    /**
     * 检查读写权限
     */
    void checkPermission(int category);

    /**
     * 权限提示
     */
    public void permissionRequest();

    void fontDownloadCompleted(ServiceConfig_FontTheme mFontBean);


    void fontDownloadProgress(ServiceConfig_FontTheme mFontBean, String message);

    Paint getPaint();

    int getPaintFont();

    /**
     * The return type is a boxed Float and may be null, so unbox it with care.
     */
    Float getMultiplier();

    int getContentWidth();


    void paymentSuccess(BookChapterBean bookChapterBean, int position);

    /**
     * offsetStart and offsetEnd, the current page's range in its chapter, come with the bookmarks
     * that lie on it.
     */
    void showBookMark(List<BookMarkBean> marks, int offsetStart, int offsetEnd);

    void fromBookMark();

    void deleteBookMark(BookMarkBean bookmark);

    void showMenuCatalog();

    void showMenuTop();

    void updateBookMark(BookMarkBean bookmark);
}
