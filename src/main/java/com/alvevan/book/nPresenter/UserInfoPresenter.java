package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.UserInfoBean;

/**
 * cutPhoto takes the original portrait. updateUserInfo sends one field, named by key, with its value.
 */
public interface UserInfoPresenter extends IPresenter{
    void cutPhoto(String originPortrait);
    void updateUserInfo(String key, String value);
    void initUser(UserInfoBean userInfo);
}
