/*
 * Welcome screen presenter: initialises data and the start config, runs a countdown, and records
 * where the user came from. It exposes the start bean and the countdown index, and closes the
 * screen or shows recommendations.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.ServiceConfig_StartBean;

public interface WelcomePresenter extends IPresenter {
    void initData();

    void initStartBean();

    void startCountdown();

    void changeFrom(int fromWhich);

    ServiceConfig_StartBean getStartBean();

    int countdownIndex();

    void activityClose();

    void showRecommend();
}
