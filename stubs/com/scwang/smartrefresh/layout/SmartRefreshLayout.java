// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
// in this package. It wraps one content view: pulling the content down from its top far enough
// calls the OnRefreshListener; pulling it up at its end, or (with auto load-more) scrolling to its
// end, calls the OnLoadMoreListener, unless load-more is off, running, or out of data.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulls the first child down from its top, or up at its end, by half the drag, then calls the
 * refresh or load-more listener and sets a flag that the finish methods clear. Unlike
 * SmartRefreshLayout, which shows a header above the content while refreshing and a footer below
 * it while loading more, this stub draws neither.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownY;
    private int mPull = PULL_NONE;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            autoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setEnableAutoLoadMore(boolean enable) {
        mEnableAutoLoadMore = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    public void finishLoadMore() {
        mLoading = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canRefresh() {
        return mRefreshListener != null && !mRefreshing && !mLoading;
    }

    private boolean canLoadMore() {
        return mLoadMoreListener != null && mEnableLoadMore && !mNoMoreData && !mLoading && !mRefreshing;
    }

    /** With auto load-more, a content scrolled to its end loads more. */
    private void autoLoadMore() {
        View content = getContent();
        if (mEnableAutoLoadMore && canLoadMore() && content != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
    }

    /** Which pull a move of dy from the touch-down starts, if any. */
    private int pullFor(float dy) {
        View content = getContent();
        if (dy > mTouchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1))) {
            return PULL_DOWN;
        }
        if (dy < -mTouchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                mPull = pullFor(ev.getY() - mDownY);
                return mPull != PULL_NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE) {
                    mPull = pullFor(dy);
                }
                if (mPull != PULL_NONE && content != null) {
                    content.setTranslationY(mPull == PULL_DOWN ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && mPull == PULL_DOWN && dy >= mTriggerDistance && canRefresh()) {
                    startRefresh();
                } else if (released && mPull == PULL_UP && -dy >= mTriggerDistance && canLoadMore()) {
                    startLoadMore();
                }
                mPull = PULL_NONE;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        autoLoadMore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }
}
