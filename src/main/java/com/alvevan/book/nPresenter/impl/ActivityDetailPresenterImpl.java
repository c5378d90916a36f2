/*
 * Presenter for an activity detail screen: it fetches the activity's details over HTTP and hands
 * any non-empty result to the view, submits a payment request for a chosen amount and forwards the
 * resulting payment order to the view, and passes a "user_login" bus event on to the view. Both
 * requests deliver results on the Android main thread, and their failures are shown through
 * HttpErrorToastUtils. Only the payment path checks network and login first and is tied to the
 * host activity's destroy event. mView is the view held by BasePresenterImpl.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;
import cn.com.quarito.widget.simple.BaseActivity;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.bean.ActivityDetailResultBean;
import com.alvevan.book.bean.PaymentRequest;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.nPresenter.ActivityDetailPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.ActivityDetailView;
import com.alvevan.book.utils.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ActivityDetailPresenterImpl extends BasePresenterImpl<ActivityDetailView> implements ActivityDetailPresenter {

    @Override
    public void getActivityDetail(final int click , final long activityId) {
        // Results come back on the main thread, and the Disposable passed to onSubscribe is not
        // kept, so nothing here cancels this request when the screen goes away.
        HttpManager.activityInfo(click,activityId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityDetailResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ActivityDetailResultBean resultBean) {
                        // A result that ParsingUtils counts as empty is dropped, so the view gets
                        // no callback at all in that case.
                        if (ParsingUtils.isNotEmpty(resultBean)) {
                            mView.activityDetailData(resultBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorToastUtils.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void putRechargeMoney(long activity_id,Long amount_id, int payment_type, String openid) {
        // Both guards run before any request; each failure reports its own WrongCategory and
        // returns, so putPayment is only called while online and logged in.
        if (!NetworkUtil.isNetWorkAvailable()) {
            mView.wrong(WrongCategory.WrongTips_NetConnect);
            return;
        }
        if (!UserInfoManager.isLogin()) {
            mView.wrong(WrongCategory.WrongToast_NotLogged);
            return;
        }
        // The work runs on a new thread and results arrive on the main thread.
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, which
        // needs mView.getContext() to be a BaseActivity or the cast throws.
        HttpManager.putPayment(activity_id,amount_id, payment_type, openid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<PaymentRequest>() {
                    @Override
                    public void onNext(PaymentRequest paymentRequest) {
                        // A null reply or a detached view means no order is pushed and no error is
                        // shown.
                        if (paymentRequest != null && mView != null) {
                            mView.pushChannelOrder(paymentRequest);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorToastUtils.showError(e);
                    }
                });
    }
    /**
     * Handles events posted under the "user_login" tag on the main thread and only tells the view
     * that login succeeded.
     */
    @Subscribe(tags = {@Tag("user_login")}, thread = EventThread.MAIN_THREAD)
    public void loginReset(RxBusFlag.UserLoginFlag loginFlag) {
        if (mView != null) {
            mView.userLoginSuccess();
        }
    }
}
