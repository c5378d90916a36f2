package cn.com.quarito.widget.simple;

import android.content.Context;

/**
 * View 层 操作接口。（V 层）
 */

public interface IView {

    /**
     * Presenters reach a Context through this without holding an Activity reference.
     */
    Context getContext();

}
