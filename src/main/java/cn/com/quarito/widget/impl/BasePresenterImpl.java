/*
 * Base presenter that holds its view between attachView and detachView and stays registered on
 * RxBus for that same span, so it stops receiving bus events after detach.
 */
package cn.com.quarito.widget.impl;

import android.support.annotation.NonNull;

import cn.com.quarito.widget.simple.IPresenter;
import cn.com.quarito.widget.simple.IView;

import com.hwangjr.rxbus.RxBus;

/**
 * 控制层 代理层（P层 部分跟View相关接口的实现，M层相关实现，可有子类重写）
 *
 */

public abstract class BasePresenterImpl<T extends IView> implements IPresenter {

    protected T mView;


    @Override
    public void attachView(@NonNull IView view) {
        // This cast is unchecked, so a view of the wrong type only fails later, where mView is
        // used as T.
        mView = (T) view;
        RxBus.get().register(this);
    }

    @Override
    public void detachView() {
        mView = null;
        RxBus.get().unregister(this);
    }
    /**
     * mView is null before attach and after detach, so callers check this before using it.
     */
    public boolean checkView() {
        return mView != null;
    }

}
