package com.alvevan.book.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.quarito.widget.simple.IPresenter;
import cn.com.quarito.widget.simple.IView;

import com.gyf.barlibrary.ImmersionBar;
import com.alvevan.book.utils.ToastUtils;

/**
 * Base fragment, the support-Fragment twin of IBaseActivity. onCreateView keeps the root from
 * createView in view, creates and attaches the presenter, then runs initData, bindView and
 * bindEvent. The status bar is set up through initImmersionBar() each time the fragment becomes
 * the visible one.
 */
public abstract class IBaseFragment<T extends IPresenter> extends Fragment implements IView {

    protected T mPresenter;
    protected View view;
    protected ImmersionBar mImmersionBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = createView(inflater, container);
        // Attached before initData, because initData overrides call the presenter.
        mPresenter = initInjector();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initData();
        bindView();
        bindEvent();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A ViewPager page that is not the current one waits for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may set the hint before the fragment is attached; onActivityCreated covers it.
        if (isVisibleToUser && isAdded()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            initImmersionBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    protected abstract T initInjector();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData();

    protected void bindView() {
    }

    protected void bindEvent() {
    }

    /**
     * Creates the builder for this fragment; subclasses set their status-bar font and call init().
     */
    protected void initImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
    }

    public void showToast(String content) {
        ToastUtils.showToast(getActivity(), content);
    }
}
