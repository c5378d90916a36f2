/*
 * Shows the user's recharge bills in a list with pull-to-refresh and load-more. The first page is
 * requested from bindView through getRechargeBill. A pull-down calls the presenter's initData, and
 * load-more calls getRechargeBill again. The presenter answers through pushBill, complete,
 * doneRequest and wrong. pushBill's isRefresh argument chooses between replacing and appending
 * rows, while the activity's own isRecyRefresh flag decides which spinner to stop.
 */
package com.alvevan.book.nActivity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alvevan.book.R;
import com.alvevan.book.adapter.RechargeBillAdapter;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.RechargeBillBean;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.nPresenter.RechargeBillPresenter;
import com.alvevan.book.nPresenter.impl.RechargeBillPresenterImpl;
import com.alvevan.book.nView.RechargeBillView;

import java.util.List;

/**
 * 账单
 */
public class RechargeBillActivity extends IBaseActivity<RechargeBillPresenter> implements RechargeBillView {

    private RecyclerView billRecycler;
    private RechargeBillAdapter billAdapter;
    private CommonNavigationBar commonNavigationBar;
    private ErrorView showTipsView;
    private SmartRefreshLayout mRefreshView;
    /**
     * Records which gesture started the current request: true for a pull-down, false for load-more
     * or the initial request.
     */
    private boolean isRecyRefresh = false;

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_recycler_refresh_layout);
    }

    @Override
    protected RechargeBillPresenter initInjector() {
        return new RechargeBillPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();
        commonNavigationBar = findViewById(R.id.common_navigation_bar);
        showTipsView = findViewById(R.id.show_view_tips);
        mRefreshView = findViewById(R.id.recycler_refresh_view);
        billRecycler = findViewById(R.id.recycler_refresh_container);
        billAdapter = new RechargeBillAdapter(this);
        commonNavigationBar.setmCommonBarTitleText(R.string.bill);
        // Asks for the first page already in bindView. isRecyRefresh is still false, so pushBill
        // ends it with finishLoadMore.
        mPresenter.getRechargeBill();
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        billRecycler.setLayoutManager(manager);
        billRecycler.setAdapter(billAdapter);
        commonNavigationBar.setmCommonBarBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeBillActivity.this.finish();
            }
        });
        mRefreshView.setEnableAutoLoadMore(true);
        mRefreshView.setEnableLoadMore(true);
        mRefreshView.setOnRefreshListener(onRefreshListener);
        mRefreshView.setOnLoadMoreListener(onLoadMoreListener);
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Set before the request so that pushBill later stops the refresh spinner rather than
            // the load-more footer.
            isRecyRefresh = true;
            mPresenter.initData();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            isRecyRefresh = false;
            mPresenter.getRechargeBill();
        }
    };

    @Override
    public void pushBill(List<RechargeBillBean> beans, boolean isRefresh) {
        if (isRefresh) {
            // On refresh an empty bean is inserted at position 0, ahead of the bills, and the list
            // replaces the adapter data; load-more runs again after it. This changes the caller's
            // list in place, so that list must be mutable.
            beans.add(0, new RechargeBillBean());
            billAdapter.setData(beans);
            mRefreshView.setNoMoreData(false);
        } else {
            billAdapter.addAll(beans);
        }
        // Uses the gesture flag, not isRefresh. A pull-down whose data arrives with isRefresh
        // false still stops the refresh spinner.
        if (isRecyRefresh) {
            mRefreshView.finishRefresh();
        } else {
            mRefreshView.finishLoadMore();
        }
    }

    @Override
    public void doneRequest() {
        // Hides the error tips once a request has completed.
        showTipsView.setVisibility(View.GONE);
    }

    @Override
    public void complete() {
        // Ends the current load with the no-more-data footer; a refresh clears the flag again.
        mRefreshView.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void wrong(final WrongCategory wrong) {
        // Both animations are stopped because the failing request may have come from either
        // gesture.
        mRefreshView.finishRefresh();
        mRefreshView.finishLoadMore();
        showTipsView.wrongShow(this, wrong, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the tips view to the WrongEmpty_Request category before retrying
                // through getRechargeBill. isRecyRefresh keeps its last value.
                showTipsView.showCategory(WrongCategory.WrongEmpty_Request.getTipsCategory());
                mPresenter.getRechargeBill();
            }
        });
    }
}
