/*
 * Callback contract extending IView with parameterless logout and login signals.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface MineFragmentView extends IView {
    void onLogout();

    void onLogin();
}
