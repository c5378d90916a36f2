package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * Deleting a bookmark passes its list position together with its bookmark id.
 */
public interface BookMarkPresenter extends IPresenter {
    void getBookMark();
    void getMoreData();
    void deleteSingleBookMark(int position, long markId);
}
