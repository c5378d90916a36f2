/*
 * Marker contract that extends IView and declares no methods of its own.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface LoginView extends IView {

}
