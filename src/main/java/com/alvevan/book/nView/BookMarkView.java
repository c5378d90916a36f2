/*
 * Callback contract extending IView for deleting by position, paged BookMarkBean lists flagged
 * first or last, empty data and errors.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.BookMarkBean;

import java.util.List;

public interface BookMarkView extends IView {

    void deleteSuccess(int position);

    void getDataSuccess(List<BookMarkBean> data,boolean isLast,boolean isFirst);

    void onEmptyData();

    void onError();
}
