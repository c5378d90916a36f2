/*
 * Login presenter: logs in by phone, password and timestamp, then loads user info by uid and
 * token.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

public interface LoginFragmentPresenter extends IPresenter {
    void login(String phone, String password, long timestamp);
    void initUserInfo(long uid, String token);
}
