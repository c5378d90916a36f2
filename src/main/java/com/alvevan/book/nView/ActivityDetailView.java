/*
 * Callback contract extending IView that receives an ActivityDetailResultBean, a PaymentRequest, a
 * login-success signal and a WrongCategory error.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.ActivityDetailResultBean;
import com.alvevan.book.bean.PaymentRequest;
import com.alvevan.book.constants.WrongCategory;

public interface ActivityDetailView extends IView {
    void activityDetailData(ActivityDetailResultBean activityDetailBean);

    void pushChannelOrder(PaymentRequest paymentRequest);

    void userLoginSuccess();

    void wrong(WrongCategory wrongCategory);
}
