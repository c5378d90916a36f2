/*
 * Drives a password reset: it can fetch a verification code for a phone number, check that code
 * and then submit the new password together with the code. Each step is one server call observed
 * on the main thread through an Observer whose Disposable is discarded, so each onNext checks that
 * a view is still attached. All errors are shown by HttpErrorToastUtils.showError without any view
 * callback. On success, checkCode hands the phone number and code back to the view, which are the
 * same two values resetPassword takes.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.alvevan.book.bean.BaseBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nPresenter.ResetPasswordPresenter;
import com.alvevan.book.nView.ResetPasswordView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ResetPasswordPresenterImpl  extends BasePresenterImpl<ResetPasswordView>
                                        implements ResetPasswordPresenter {
    @Override
    public void resetPassword(String mobile, int vcode, String newPassword,String newPasswordVerify,long time) {
        HttpManager.resetPassword(mobile,vcode, newPassword,newPasswordVerify,time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (mView != null){
                        mView.onResetPasswordSuccess();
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
    public void getVerifyCode(final String phoneNum, int type,long time) {
        HttpManager
                .getVerifyCode(phoneNum, type,time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {

                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(UserInfoBean userInfoBean) {
                                   if (mView != null) {
                                       mView.onSetVerifyCodeSuccess(phoneNum);
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   HttpErrorToastUtils.showError(e);
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    @Override
    public void checkCode(final String phoneNum, final int verifyCode, long time) {
        HttpManager
                .checkCode(phoneNum,verifyCode, time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {

                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(UserInfoBean userInfoBean) {
                                   if (mView != null) {
                                       // Returning the checked values lets the view carry them
                                       // into the later resetPassword call without re-entry.
                                       mView.onCheckCodeSuccess(phoneNum,verifyCode);
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   HttpErrorToastUtils.showError(e);
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }
}
