/*
 * Callback contract extending IView with one parameterless method, toHome.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface DSWebView extends IView {
    void toHome();
}
