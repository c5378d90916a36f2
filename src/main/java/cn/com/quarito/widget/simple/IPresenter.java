package cn.com.quarito.widget.simple;

import android.support.annotation.NonNull;

/**
 * 控制层 代理层（P层 部分跟View相关接口）
 *
 */

public interface IPresenter {

    /**
     * 绑定view
     * @param view
     */
    void attachView(@NonNull IView view);

    /**
     * 解绑view
     */
    void detachView();

}
