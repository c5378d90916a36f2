/*
 * Recharge presenter: fetches the recharge config, then places a recharge by id, pay type and
 * openid. It exposes the current RechargeMoneyConfig list and UserInfoBean.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.RechargeMoneyConfig;
import com.alvevan.book.bean.UserInfoBean;

import java.util.List;

public interface RechargeMoneyPresenter extends IPresenter{
    void getRechargeConfig();
    void putRechargeMoney(Long rechargeId, int payType, String openid);

    List<RechargeMoneyConfig> currentMoneyConfig();
    UserInfoBean currentUserInfo();
}
