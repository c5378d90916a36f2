/*
 * Callback contract extending IView for a RecentReadListBean list, empty results or a Throwable
 * error.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.RecentReadListBean;

import java.util.List;

public interface RecentReadView extends IView {

    void onNoData();

    void onError(Throwable e);

    void onSuccess(List<RecentReadListBean> recordList);
}
