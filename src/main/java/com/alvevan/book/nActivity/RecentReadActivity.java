/*
 * Lists the books the user read recently in a pull-to-refresh list. onCreate sets the layout and
 * builds the views, and initData and every pull-down ask the presenter for the list. The presenter
 * answers through onSuccess, onError or onNoData. Tapping an entry turns it into a BookInfoBean
 * and opens the reader, while delete hands the entry to the presenter. There is no paging: a
 * load-more gesture ends straight away with no more data.
 */
package com.alvevan.book.nActivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alvevan.book.R;
import com.alvevan.book.adapter.RecentReadAdapter;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.RecentReadListBean;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.itemDecoration.ListItemDecoration;
import com.alvevan.book.listener.onRecentReadItemListener;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.nPresenter.RecentReadPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.RecentReadPresenterImpl;
import com.alvevan.book.nView.RecentReadView;

import java.util.List;

public class RecentReadActivity extends IBaseActivity<RecentReadPresenter> implements RecentReadView {

    private CommonNavigationBar mCommonNavigationBar;
    private RecyclerView mRecyclerview;
    private RecentReadAdapter adapter;
    private ErrorView errorView;
    private SmartRefreshLayout mRefreshLayout;


    /**
     * Listener shared with the adapter. It handles row taps and delete requests.
     */
    private onRecentReadItemListener itemListener = new onRecentReadItemListener() {
        @Override
        public void onItemClick(RecentReadListBean recentReadListBean) {
            // Maps the entry onto a new BookInfoBean: the initial chapter id goes to
            // last_read_few, step goes to lineOffset, and the name, cover and chapter name are
            // copied. is_short is fixed at 1.
            BookInfoBean store = new BookInfoBean();
            store.setBook_id(recentReadListBean.getBook_id());
            store.setIs_short(1);
            store.setLast_read_few(recentReadListBean.getInit_chapter_id());
            store.setLineOffset(recentReadListBean.getStep());
            store.setBook_name(recentReadListBean.getBook_name());
            store.setCover(recentReadListBean.getCover());
            store.setLast_chapter_name(recentReadListBean.getChapter_name());
            startActivity(BookReaderActivity.createIntent(RecentReadActivity.this, store));
            // Replaces the default activity transition with a fade.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onDelete(int positon, RecentReadListBean recentReadListBean) {
            // The presenter receives both the entry and the adapter's current list. The position
            // argument is not passed on.
            mPresenter.deleteRecentReadData(recentReadListBean, adapter.getDataSet());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_read);
        initView();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.background).init();
    }

    /**
     * Left empty because the layout is set directly in onCreate.
     */
    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected void initData() {
        mPresenter.getRecentReadData();
    }

    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        errorView = findViewById(R.id.error_view);
        // The empty-state button posts "change_main_page" with the home flag on RxBus, then closes
        // this screen.
        errorView.setBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.get().post("change_main_page", RxBusFlag.HomePageFlag.home);
                finish();
            }
        });
        mRecyclerview = findViewById(R.id.recyclerview);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        initBar();
        initList();
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.getRecentReadData();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {

            // The full list comes back in one request, so load-more just shows the no-more-data
            // footer.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private void initList() {
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new ListItemDecoration(this));
        adapter = new RecentReadAdapter(this);
        adapter.setOnItemListener(itemListener);
        mRecyclerview.setAdapter(adapter);
    }

    private void initBar() {
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected RecentReadPresenter initInjector() {return new RecentReadPresenterImpl();}

    @Override
    public void onSuccess(List<RecentReadListBean> list) {
        // Clearing first makes a refresh replace the list instead of appending to it. An empty or
        // null list leaves the adapter empty, with the error view still hidden.
        adapter.clear();
        mRefreshLayout.finishRefresh();
        // The no-more-data flag is reset and then set again at once, so the footer always ends in
        // the no-more-data state after a successful load.
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        errorView.setVisibility(View.GONE);
        if (!ParsingUtils.isEmpty(list)){
            adapter.addAll(list);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only stops the refresh spinner and shows a toast. The current rows and the error view
        // stay as they were.
        mRefreshLayout.finishRefresh();
        HttpErrorToastUtils.showError(e);
    }

    @Override
    public void onNoData() {
        // Shows the empty-state view over the list without clearing the adapter.
        mRefreshLayout.finishRefresh();
        errorView.setVisibility(View.VISIBLE);
    }
}
