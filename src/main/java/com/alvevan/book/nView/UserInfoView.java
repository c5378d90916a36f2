/*
 * Callback contract extending IView that receives a UserInfoBean on initialisation and after an
 * update, plus a parameterless error signal.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.UserInfoBean;

public interface UserInfoView extends IView {
    void initUserData(UserInfoBean userInfoBean);

    void updateUserInfoSuccess(UserInfoBean userInfoBean);

    void cutError();
}
