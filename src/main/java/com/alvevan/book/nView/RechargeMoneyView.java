/*
 * Callback contract extending IView for a WrongCategory error, user info and recharge config
 * refreshes, login success, a PaymentRequest order and completion.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.PaymentRequest;
import com.alvevan.book.constants.WrongCategory;

public interface RechargeMoneyView extends IView {

    void wrong(WrongCategory wrongCategory);

    void pushUserInfo();

    void pushRechargeConfig();

    void userLoginSuccess();

    void pushChannelOrder(PaymentRequest paymentRequest);

    void done();
}
