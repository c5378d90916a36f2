package com.alvevan.book.bean;

import java.util.List;

/**
 * 充值配置: the account and the recharge options of initRechargeConfig.
 */
public class RechargeMoneyConfigRequest {

    private UserInfoBean user_info;
    private List<RechargeMoneyConfig> list;

    public RechargeMoneyConfigRequest() {
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public List<RechargeMoneyConfig> getList() {
        return list;
    }
}
