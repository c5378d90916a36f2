/*
 * Lists the user's bookmarks in a paged pull-to-refresh list and opens the reader at a chosen
 * bookmark. The presenter does the loading: getBookMark fetches the first page on each resume when
 * the network is available, and on pull-down; getMoreData fetches the next page. Results come back
 * through getDataSuccess, onEmptyData and onError, which set the list contents, the error view and
 * the refresh indicators. A delete goes to the presenter, and the row is only removed when
 * deleteSuccess comes back.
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
import com.alvevan.book.adapter.BookMarkAdapter;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.itemDecoration.ListItemDecoration;
import com.alvevan.book.listener.onBookMarkItemListener;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.nPresenter.BookMarkPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.BookMarkPresenterImpl;
import com.alvevan.book.nView.BookMarkView;
import com.alvevan.book.utils.NetworkUtil;

import java.util.List;

/**
 * The layout is set in onCreate rather than onCreateActivity, which is left empty, so the views
 * exist before initView looks them up.
 */
public class BookMarkActivity extends IBaseActivity<BookMarkPresenter> implements BookMarkView, View.OnClickListener {


    private CommonNavigationBar mCommonNavigationBar;


    private ErrorView errorView;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefreshLayout;
    private BookMarkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);
        initView();




    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Tints the status bar with the background colour on top of the base immersion setup.
        mImmersionBar.statusBarColor(R.color.background).init();
    }

    @Override
    protected void initData() {
        super.initData();



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after a return from the reader; with no
        // network the current rows are kept.
        if (NetworkUtil.isNetWorkAvailable()){
            mPresenter.getBookMark();
        }

    }

    @Override
    protected BookMarkPresenter initInjector() {
        return new BookMarkPresenterImpl();
    }


    private void initView() {
        mCommonNavigationBar = this.findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);

        errorView = findViewById(R.id.error_view);
        // The error view's button sends the user to the home tab of the main page and closes this
        // screen.
        errorView.setBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去添加
                RxBus.get().post("change_main_page",RxBusFlag.HomePageFlag.home);
                finish();

            }
        });
        mRecyclerview =  findViewById(R.id.recyclerview);
        mRefreshLayout = findViewById(R.id.refresh_layout);

        initList();


    }

    private void initList() {
        // Auto load-more fetches the next page when the list reaches its end, without a pull up.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new ListItemDecoration(this));
        adapter = new BookMarkAdapter(this);
        adapter.setOnItemListener(new onBookMarkItemListener() {//RecyclerView点击事件
            @Override
            public void onItemClick(BookMarkBean bookMarkBean) {
                //阅读界面
                BookInfoBean store = new BookInfoBean();
                store.setBook_id(bookMarkBean.getBook_id());
                store.setIs_short(1);
                store.setLast_read_few(bookMarkBean.getInit_chapter_id());
                store.setLast_read_few_name(bookMarkBean.getChapter_name());
                store.setLineOffset(bookMarkBean.getStep());
                startActivity(BookReaderActivity.createIntent(BookMarkActivity.this, store));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }

            @Override
            public void onDelete(int position, BookMarkBean bookMarkBean) {
                //删除操作
                mPresenter.deleteSingleBookMark(position,bookMarkBean.getId());
            }
        });
        mRecyclerview.setAdapter(adapter);
    }

    // 下拉刷新
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.getBookMark();
        }
    };

    // 上拉加载
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.getMoreData();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_bar_back:
                // 返回
                finish();
                break;

        }


    }

    @Override
    public void getDataSuccess(List<BookMarkBean> list, boolean isLast, boolean isFirst) {
        errorView.setVisibility(View.GONE);
        if (isFirst){
            adapter.clear();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setNoMoreData(false);
            if (isLast){
                mRefreshLayout.setNoMoreData(true);
            }else {
                mRefreshLayout.finishLoadMore();
            }
        }else if (isLast){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            mRefreshLayout.finishLoadMore();
        }
        // An empty or null list adds no rows, but the refresh state above is still updated.
        if (ParsingUtils.isNotEmpty(list)){
            adapter.addAll(list);
        }
    }

    @Override
    public void onEmptyData(){
        // The error view is the empty state here; both indicators end, and load-more is enabled
        // again.
        errorView.setVisibility(View.VISIBLE);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onError(){
        // On failure the error view is hidden, and the rows already shown stay in place.
        errorView.setVisibility(View.GONE);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void deleteSuccess(int position) {
        // The row is removed at the position given to deleteSingleBookMark, and then the success
        // toast is shown.
        adapter.remove(position);
        showToast(getString(R.string.delete_success));
    }
}
