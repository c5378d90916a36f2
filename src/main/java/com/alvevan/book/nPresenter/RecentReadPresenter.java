/*
 * Recent-read presenter: fetches the records and deletes one entry, given the list it belongs to.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.RecentReadListBean;

import java.util.List;

public interface RecentReadPresenter extends IPresenter{
    void getRecentReadData();
    void deleteRecentReadData(RecentReadListBean recentReadListBean, List<RecentReadListBean> dataList);
}
