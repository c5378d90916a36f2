package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * Presenter for an activity detail view, loaded by click flag and activity id.
 */
public interface ActivityDetailPresenter extends IPresenter {
    void putRechargeMoney(long activityId, Long amountId, int paymentType, String openid);
    void getActivityDetail(int click, long activityId);

}
