/*
 * Callback contract extending IView for paged BuyBookBean lists flagged first or last, empty data
 * and errors.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.BuyBookBean;

import java.util.List;

public interface BuyBookListView extends IView {

    void onEmptyData();

    void onError();

    void getDataSuccess(List<BuyBookBean> data,boolean isLast,boolean isFirst);
}
