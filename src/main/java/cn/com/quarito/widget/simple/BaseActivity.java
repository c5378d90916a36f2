package cn.com.quarito.widget.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.quarito.widget.AppActivityManager;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * MVP 基类 Activity。
 * It owns the presenter from initInjector(), gives rxlifecycle's bindUntilEvent(ActivityEvent)
 * and keeps itself in AppActivityManager while it exists. onCreate runs the hooks in this order:
 * onCreateActivity, initImmersion, initInjector + attachView, initData, bindView, bindEvent,
 * firstRequest.
 */
public abstract class BaseActivity<T extends IPresenter> extends RxAppCompatActivity implements IView {

    /**
     * Null for screens whose initInjector() returns null.
     */
    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().add(this);
        // Most screens call setContentView here.
        onCreateActivity();
        initImmersion();
        // Attached before initData, because initData overrides call the presenter.
        mPresenter = initInjector();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // initData builds what bindView and bindEvent use; bindEvent needs the views bindView found.
        initData();
        bindView();
        bindEvent();
        firstRequest();
    }

    @Override
    protected void onDestroy() {
        // DESTROY is emitted first, so streams bound to it stop before the view is detached.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        AppActivityManager.getInstance().remove(this);
    }

    protected abstract void onCreateActivity();

    protected abstract T initInjector();

    protected void initImmersion() {
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initData() {
    }

    protected void bindView() {
    }

    protected void bindEvent() {
    }

    protected void firstRequest() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void startActivityByAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }
}
