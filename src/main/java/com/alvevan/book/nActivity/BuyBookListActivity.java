/*
 * Shows a paged list of bought books (BuyBookBean items) with pull-to-refresh and load-more.
 * initView wires the navigation bar, error view, refresh layout and adapter, and initData asks the
 * presenter for the list only when the network is available. The refresh and load-more listeners
 * call the presenter again, and it reports back through getDataSuccess, onEmptyData or onError.
 * Those callbacks settle the refresh layout's spinners and no-more-data flag, fill the adapter,
 * and toggle the error view; tapping a row opens that book's details.
 */
package com.alvevan.book.nActivity;

import android.content.Intent;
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
import com.alvevan.book.adapter.BuyBookListAdapter;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BuyBookBean;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.itemDecoration.ListItemDecoration;
import com.alvevan.book.nAdapter.BaseRecyclerAdapter;
import com.alvevan.book.nPresenter.BuyBookListPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.BuyBookListPresenterImpl;
import com.alvevan.book.nView.BuyBookListView;
import com.alvevan.book.utils.NetworkUtil;

import java.util.List;

/**
 * 已购书籍列表
 */
public class BuyBookListActivity extends IBaseActivity<BuyBookListPresenter> implements BuyBookListView, View.OnClickListener {
    private CommonNavigationBar mCommonNavigationBar;
    private ErrorView errorView;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefreshLayout;
    private BuyBookListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_book_list);
        initView();
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected void initData() {
        super.initData();
        // With no network no request is made here; the user can still pull to refresh later.
        if (NetworkUtil.isNetWorkAvailable()){
            mPresenter.getBuyBookList();
        }
    }

    @Override
    protected BuyBookListPresenter initInjector() {
        return new BuyBookListPresenterImpl();
    }
    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);
        errorView = this.findViewById(R.id.error_view);
        errorView.setBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the home-page flag on the change_main_page RxBus tag before closing, so
                // whichever subscriber listens to that tag decides which page to show.
                RxBus.get().post("change_main_page", RxBusFlag.HomePageFlag.home);
                finish();
            }
        });
        mRecyclerview = findViewById(R.id.recyclerview);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        initList();

    }

    private void initList() {
        // Auto load-more lets the layout fire onLoadMoreListener when the list is scrolled to its
        // end, without a pull gesture.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new ListItemDecoration(this));
        adapter = new BuyBookListAdapter(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the row's book id is carried over; BookDetailsActivity receives a
                // BookInfoBean built from it.
                BookInfoBean bookInfoBean = new BookInfoBean(Long.valueOf(adapter.getItem(position).getBook_id()));
                Intent intent = BookDetailsActivity.createIntent(BuyBookListActivity.this, bookInfoBean);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        mRecyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the navigation bar's back button, registered in initView, is handled here.
        switch (v.getId()){
            case R.id.common_bar_back:
                finish();
                break;
        }
    }
    @Override
    public void getDataSuccess(List<BuyBookBean> list, boolean last, boolean first) {
        errorView.setVisibility(View.GONE);
        if (first){
            adapter.clear();
            mRefreshLayout.finishRefresh();
            // Clears no-more-data left over from an earlier final page so load-more works again
            // after a refresh; it is set again just below if this page is also the last.
            mRefreshLayout.setNoMoreData(false);
            if (last){
                mRefreshLayout.setNoMoreData(true);
            }else{
                mRefreshLayout.finishLoadMore();
            }
        }else{
            if (last){
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                mRefreshLayout.finishLoadMore();
            }
        }
        // Rows are appended only for a non-empty list; an empty page still updates the spinners
        // and flags above.
        if (ParsingUtils.isNotEmpty(list)){
            adapter.addAll(list);
        }
    }

    @Override
    public void onEmptyData() {
        // The error view serves as the empty state; both spinners stop, and no-more-data is
        // cleared so a later load is not blocked.
        errorView.setVisibility(View.VISIBLE);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onError() {
        // Unlike onEmptyData the error view is hidden, so rows already shown stay visible; only
        // the spinners and the no-more-data flag are reset.
        errorView.setVisibility(View.GONE);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.finishLoadMore();
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Pull-to-refresh makes the same presenter call as initData.
            mPresenter.getBuyBookList();
        }
    };
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The presenter's further data is appended by getDataSuccess when first is false.
            mPresenter.getMoreData();
        }
    };
}
