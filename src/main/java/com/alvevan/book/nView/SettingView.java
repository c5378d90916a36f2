/*
 * Callback contract extending IView with one parameterless login success signal.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface SettingView extends IView {
    void loginSuccess();
}
