/*
 * Shows a book's chapter list and opens the reader at a tapped chapter. The presenter is started
 * in bindEvent and delivers chapters to pushCatalog or failures to wrong; pull-to-refresh and the
 * error view's retry both call requestCatalog(true). isSortReverse holds the display order: the
 * right navigation text toggles it, and setCatalogReverse applies it to the layout manager, scroll
 * position and label, including after every pushCatalog. createIntent stores the book under a
 * time-based key in BitIntentDataManager and passes only that key.
 */
package com.alvevan.book.nActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alvevan.book.R;
import com.alvevan.book.adapter.BookCatalogAdapter;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;
import com.alvevan.book.nPresenter.BookCatalogPresenter;
import com.alvevan.book.nPresenter.impl.BookCatalogPresenterImpl;
import com.alvevan.book.nView.BookCatalogView;

import java.util.List;

public class BookCatalogActivity extends IBaseActivity<BookCatalogPresenter> implements BookCatalogView {


    private CommonNavigationBar   commonNavigationBar;
    private ErrorView             showTipsView;
    private SmartRefreshLayout    mRefreshView;
    private LinearLayoutManager   manager;
    private RecyclerView          catalogRecycler;
    private BookCatalogAdapter    catalogAdapter;
    private boolean               isSortReverse;
    /**
     * Sets the tapped chapter on the book info returned by the presenter before that object is
     * passed to the reader's intent.
     */
    private RecyclerBaseAdapter.OnItemClickListener catalogItemListener = new RecyclerBaseAdapter.OnItemClickListener() {
        @Override public void onItemClick(View view, int position) {

            BookChapterBean item = catalogAdapter.getItem(position);

            BookInfoBean curBookInfo = mPresenter.getCurBookInfo();
            curBookInfo.setCurChapter(item);
            curBookInfo.setOmitData(true);

            startActivity(BookReaderActivity.createIntent(BookCatalogActivity.this, curBookInfo));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    };

    @Override protected void onCreateActivity() {
        setContentView(R.layout.activity_recycler_refresh_layout);
    }

    @Override protected BookCatalogPresenter initInjector() {
        return new BookCatalogPresenterImpl();
    }

    @Override protected void initData() {
        super.initData();

        // Each visit starts in ascending order, and the first pushCatalog is treated as an initial
        // load rather than a refresh.
        isSortReverse = false;
        isRecyRefresh = false;
    }

    @Override protected void bindView() {
        super.bindView();

        commonNavigationBar = findViewById(R.id.common_navigation_bar);
        showTipsView = findViewById(R.id.show_view_tips);
        mRefreshView = findViewById(R.id.recycler_refresh_view);
        catalogRecycler = findViewById(R.id.recycler_refresh_container);
        // Created here but attached in bindEvent, after the layout manager is set.
        catalogAdapter = new BookCatalogAdapter(BookCatalogActivity.this);
    }

    @Override protected void bindEvent() {
        super.bindEvent();

        // Starts the presenter, whose results arrive in pushCatalog or wrong.
        mPresenter.initData(BookCatalogActivity.this);

        commonNavigationBar.setmCommonBarTitleText(R.string.reader_menu_catalog);
        commonNavigationBar.setmCommonBarBackVisible();

        commonNavigationBar.setmCommonBarBackListener(buttonClickListener);
        commonNavigationBar.setmCommonBarRightTextListener(buttonClickListener);


        //BaseRefresh control config --start
        mRefreshView.setEnableAutoLoadMore(false);
        // Load-more stays off, so onLoadMoreListener never has work; the whole list comes through
        // pushCatalog.
        mRefreshView.setEnableLoadMore(false);

        mRefreshView.setOnRefreshListener(onRefreshListener);
        mRefreshView.setOnLoadMoreListener(onLoadMoreListener);
        //BaseRefresh control config --end

        manager = new LinearLayoutManager(this);
        catalogRecycler.setLayoutManager(manager);

        catalogAdapter.setOnItemClickListener(catalogItemListener);
        catalogRecycler.setAdapter(catalogAdapter);

    }


    /**
     * Example: with 120 chapters and isSortReverse true, the layout is reversed and scrolls to the
     * last position, 119; when false it scrolls to 0. The label always names the other order to
     * switch to.
     */
    private void setCatalogReverse() {

        manager.setReverseLayout(isSortReverse);
        manager.scrollToPositionWithOffset(isSortReverse ? catalogAdapter.getItemCount()-1 : 0, 0);

        commonNavigationBar.setmCommonBarRightTextText(isSortReverse ? R.string.sort_order : R.string.sort_reverse);
    }

    @Override public void pushCatalog(List<BookChapterBean> list) {

        // Runs before setData, so the scroll target uses the item count from before the new list.
        setCatalogReverse();

        showTipsView.setVisibility(View.GONE);

        catalogAdapter.setData(list);

        // Only a pull-to-refresh needs finishing; the flag is never cleared here, so later pushes
        // also call finishRefresh.
        if (isRecyRefresh) {
            mRefreshView.finishRefresh();
            mRefreshView.setNoMoreData(false);
        }
    }

    @Override public void wrong(WrongCategory wrong) {
        // Stops any refresh spinner before the error view takes over.
        mRefreshView.finishRefresh();
        showTipsView.wrongShow(this, wrong, new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPresenter.requestCatalog(true);
            }
        });
    }


    /**
     * Set by onRefreshListener and reset in initData; pushCatalog uses it to decide whether to end
     * the refresh.
     */
    private boolean isRecyRefresh = false;

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override public void onRefresh(RefreshLayout refreshLayout) {
            isRecyRefresh = true;
            mPresenter.requestCatalog(true);
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override public void onLoadMore(RefreshLayout refreshLayout) {
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {

                case R.id.common_bar_back:
                    finish();
                    break;
                case R.id.common_bar_right_text:
                    isSortReverse = !isSortReverse;
                    setCatalogReverse();
                    break;
            }
        }
    };

    public static Intent createIntent(Context context, BookInfoBean bean) {
        Intent intent = new Intent(context, BookCatalogActivity.class);
        // Current time in milliseconds, sent as the data_key extra so the receiving side can look
        // up the stored book.
        String key = String.valueOf(System.currentTimeMillis());
        intent.putExtra("data_key", key);
        try {
            // Stores a clone when cloning is supported, otherwise the same instance.
            BitIntentDataManager.getInstance()
                .putData(key, bean.clone());
        } catch (CloneNotSupportedException e) {
            BitIntentDataManager.getInstance()
                .putData(key, bean);

            e.printStackTrace();
        }
        return intent;
    }
}
