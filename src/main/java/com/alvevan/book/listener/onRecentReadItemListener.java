package com.alvevan.book.listener;

import com.alvevan.book.bean.RecentReadListBean;

/**
 * Row and delete taps of the recent-read list.
 */
public interface onRecentReadItemListener {

    void onItemClick(RecentReadListBean recentReadListBean);

    void onDelete(int position, RecentReadListBean recentReadListBean);
}
