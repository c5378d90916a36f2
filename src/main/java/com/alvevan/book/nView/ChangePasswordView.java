/*
 * Callback contract extending IView with a single parameterless success signal.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface ChangePasswordView extends IView {
    void onSuccess();
}
