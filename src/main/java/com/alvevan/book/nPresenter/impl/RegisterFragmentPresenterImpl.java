/*
 * Drives a registration screen: it can request a verification code, check a code and register an
 * account, each with one server call whose success is reported to the view. Each call observes on
 * the main thread through a plain Observer whose onSubscribe discards the Disposable, so the
 * requests are not tied to the view's lifecycle. Instead, each onNext skips the view when it has
 * been detached. Errors from all three calls go to HttpErrorToastUtils.showError and never reach
 * the view. No subscribeOn is set here, so the request runs on whatever scheduler HttpManager's
 * observable already uses.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.alvevan.book.bean.RegisterResultBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nPresenter.RegisterFragmentPresenter;
import com.alvevan.book.nView.RegisterFragmentView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class RegisterFragmentPresenterImpl  extends BasePresenterImpl<RegisterFragmentView>
                                           implements RegisterFragmentPresenter {
    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void register(String username, String mobile, String password, int vcode,long time) {
        // All five values go to the server unchanged; nothing is validated in this method.
        HttpManager.register(username,mobile,password, vcode,time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterResultBean>(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RegisterResultBean registerResultBean) {
                        if (mView != null) {
                            // The server result bean is handed to the view as is.
                            mView.registerSuccess(registerResultBean);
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
    public void checkCode(final String phoneNum,int verifyCode ,long time) {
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
                                       mView.onCheckCodeSuccess();
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A rejected or failed check only shows a toast, so the view
                                   // gets no callback and keeps its current state.
                                   HttpErrorToastUtils.showError(e);
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }
}
