package com.alvevan.book.listener;

import com.alvevan.book.bean.BookMarkBean;

/**
 * Row and delete taps of the bookmark list.
 */
public interface onBookMarkItemListener {

    void onItemClick(BookMarkBean bookMarkBean);

    void onDelete(int position, BookMarkBean bookMarkBean);
}
