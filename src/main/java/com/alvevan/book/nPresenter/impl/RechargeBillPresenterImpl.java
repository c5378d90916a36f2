/*
 * Pages through the logged-in user's recharge bill history from the server and hands each page to
 * the view. initData resets paging and then calls getRechargeBill, which sends the current page
 * number and then increments it. The isLoading flag rejects overlapping requests and is cleared by
 * whichever callback fires. On an empty page or an error the counter is rolled back, so the next
 * call asks for the same page again. The view is told whether there are no records at all or only
 * no further rows.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;
import cn.com.quarito.widget.simple.BaseActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.bean.RechargeBillRequest;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.nPresenter.RechargeBillPresenter;
import com.alvevan.book.nView.RechargeBillView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RechargeBillPresenterImpl extends BasePresenterImpl<RechargeBillView>
        implements RechargeBillPresenter{
    /**
     * Next page number to send; while a request is in flight it is already one higher than the
     * page requested, so a value of 1 in the callbacks means the first page.
     */
    private int page = 0;
    private int limit = 15;
    /**
     * Set before each request and cleared in onNext or onError, so at most one page request is
     * outstanding.
     */
    private boolean isLoading = false;

    @Override
    public void initData() {
        // A refresh during a request leaves its page alone; that request's answer ends the refresh.
        if (isLoading){
            return;
        }
        page = 0;
        limit = 15;
        getRechargeBill();
    }

    @Override
    public void getRechargeBill() {
        if (isLoading){
            return;
        }
        isLoading = true;
        // page++ sends the old value: with page 0 the request asks for page 0 and the field
        // becomes 1.
        HttpManager.getRechargeBill(UserInfoManager.getUserLogin().getUid(),page++,limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(((BaseActivity)mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<RechargeBillRequest>(){
                    @Override
                    public void onNext(RechargeBillRequest rechargeBillRequest) {
                        isLoading = false;
                        mView.doneRequest();
                        if (rechargeBillRequest != null && rechargeBillRequest.getList() != null
                                && !rechargeBillRequest.getList().isEmpty()){
                            // page == 1 means page 0 was just loaded, so the view is told this is
                            // the first page rather than an appended one.
                            mView.pushBill(rechargeBillRequest.getList(),page == 1);
                            // A short page, for example 9 rows with limit 15, means no more pages
                            // exist, so the view is told the list is complete.
                            if (rechargeBillRequest.getList().size() < limit){
                                mView.complete();
                            }
                        }else {
                            // Undoes the increment from the request; if that brings page back to
                            // 0, the very first page was empty, otherwise only a later page was.
                            page --;
                            if (page == 0){
                                mView.wrong(WrongCategory.WrongEmpty_RechargeRecord);
                            }else {
                                mView.wrong(WrongCategory.WrongToast_Empty);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        mView.doneRequest();
                        // Same rollback on failure, so the next getRechargeBill retries the page
                        // that failed.
                        page --;
                        if (page == 0){
                            mView.wrong(WrongCategory.WrongEmpty_RechargeRecord);
                        }else {
                            mView.wrong(WrongCategory.WrongToast_Empty);
                        }
                        HttpErrorToastUtils.showError(e);
                    }
                });
    }
}
