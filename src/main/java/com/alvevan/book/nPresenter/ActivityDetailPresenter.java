package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * Presenter for an activity detail view, loaded by type and company id.
 */
public interface ActivityDetailPresenter extends IPresenter {
    void putRechargeMoney(long id, Long payNum, int imei, String addr);
    void getActivityDetail(int type, long companyId);

}
