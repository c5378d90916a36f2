package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.UserInfoBean;

/**
 * cutPhoto takes the original portrait. updateUserInfo sends the portrait and nickname together.
 */
public interface UserInfoPresenter extends IPresenter{
    void cutPhoto(String originPortrait);
    void updateUserInfo(String portrait, String nickname);
    void initUser(UserInfoBean userInfo);
}
