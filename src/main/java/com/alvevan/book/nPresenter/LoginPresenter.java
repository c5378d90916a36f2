/*
 * Presenter for the login screen; it declares no operations of its own.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

public interface LoginPresenter extends IPresenter{
}
