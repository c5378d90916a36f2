/*
 * Loads the recharge options and account info for the logged-in user and starts a payment for a
 * chosen option. getRechargeConfig and putRechargeMoney both check the network and then login
 * before any request, reporting a WrongCategory to the view when either check fails.
 * getRechargeConfig stores the user info and option list in fields that currentUserInfo and
 * currentMoneyConfig return, so both return null until a response has arrived. Requests run on a
 * new thread, deliver on the main thread and stop when the hosting activity is destroyed. An RxBus
 * "user_login" event is forwarded to the view.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;
import cn.com.quarito.widget.simple.BaseActivity;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.bean.PaymentRequest;
import com.alvevan.book.bean.RechargeMoneyConfigRequest;
import com.alvevan.book.bean.RechargeMoneyConfig;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.nPresenter.RechargeMoneyPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.RechargeMoneyView;
import com.alvevan.book.utils.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RechargeMoneyPresenterImpl extends BasePresenterImpl<RechargeMoneyView>
        implements RechargeMoneyPresenter {
    /**
     * Assigned only in getRechargeConfig's onNext; shared with the view through
     * currentMoneyConfig.
     */
    private List<RechargeMoneyConfig> mConfig;
    private UserInfoBean mUserInfoBean;
    private static final String TAG = "RechargeMoneyPresenterI";

    @Override
    public UserInfoBean currentUserInfo() {
        return mUserInfoBean;
    }

    @Override
    public List<RechargeMoneyConfig> currentMoneyConfig() {
        return mConfig;
    }

    @Override
    public void getRechargeConfig() {
        if (!NetworkUtil.isNetWorkAvailable()){
            mView.wrong(WrongCategory.WrongTips_NetConnect);
            return;
        }
        if (!UserInfoManager.isLogin()){
            mView.wrong(WrongCategory.WrongToast_NotLogged);
            return;
        }
        // The view's context is cast to BaseActivity for the lifecycle binding, so a view hosted
        // elsewhere would throw ClassCastException here.
        HttpManager.initRechargeConfig(UserInfoManager.getUserLogin().getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(((BaseActivity)mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<RechargeMoneyConfigRequest>(){
                    @Override
                    public void onNext(RechargeMoneyConfigRequest request) {
                        if (request != null && mView != null){
                            // Both fields are set before the view callbacks, so pushUserInfo and
                            // pushRechargeConfig can read fresh data through currentUserInfo and
                            // currentMoneyConfig.
                            mUserInfoBean = request.getUser_info();
                            mConfig = request.getList();
                            mView.done();
                            mView.pushUserInfo();
                            mView.pushRechargeConfig();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed config load gives the view Wrong_AnalyzeFail, and the cached
                        // fields keep whatever they held before.
                        mView.wrong(WrongCategory.Wrong_AnalyzeFail);
                        HttpErrorToastUtils.showError(e);
                    }
                });
    }

    @Override
    public void putRechargeMoney(Long rechargeId, int payType,String openid) {
        if (!NetworkUtil.isNetWorkAvailable()){
            mView.wrong(WrongCategory.WrongToast_NetConnect);
            return;
        }
        if (!UserInfoManager.isLogin()){
            mView.wrong(WrongCategory.WrongToast_NotLogged);
            return;
        }
        // The view is handed WrongLoading_Request before the call is sent; each outcome below then
        // reports either the order or WrongToast_Analyze.
        mView.wrong(WrongCategory.WrongLoading_Request);
        // The first argument is always 0L here; rechargeId, payType and openid are passed through
        // unchanged.
        HttpManager.putPayment(0L,rechargeId,payType,openid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(((BaseActivity)mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<PaymentRequest>(){
                    @Override
                    public void onNext(PaymentRequest request) {
                        // A null response with a live view is reported as WrongToast_Analyze; with
                        // no view attached nothing happens.
                        if (request != null && mView != null){
                            mView.pushChannelOrder(request);
                        }else if (mView != null){
                            mView.wrong(WrongCategory.WrongToast_Analyze);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.wrong(WrongCategory.WrongToast_Analyze);
                    }
                });
    }

    @Subscribe(
            tags = {@Tag("user_login")},
            thread = EventThread.MAIN_THREAD
    )
    public void loginReset(RxBusFlag.UserLoginFlag loginFlag) {
        if (mView != null) {
            mView.userLoginSuccess();
        }
    }
}
