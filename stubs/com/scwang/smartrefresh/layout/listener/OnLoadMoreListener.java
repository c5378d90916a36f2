// Stand-in for SmartRefreshLayout 1.x's listener.OnLoadMoreListener (com.scwang.smartrefresh.layout),
// which no registry serves in this package: called when the user reaches the end of the content.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
