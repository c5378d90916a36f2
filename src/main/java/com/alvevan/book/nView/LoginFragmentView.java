/*
 * Callback contract extending IView that receives a UserInfoBean after login and after user info
 * is initialised.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.UserInfoBean;

public interface LoginFragmentView extends IView {

    void onLoginSuccess(UserInfoBean userInfoBean);

    void onInitUserInfoSuccess(UserInfoBean userInfoBean);
}
