/*
 * Runs the two login requests as separate calls: login with a phone number, password and
 * timestamp, and initUserInfo with a uid and token. Each request delivers its UserInfoBean to the
 * view on the main thread when a view is attached, and shows a toast on error. Nothing here chains
 * the two calls, so the caller decides when initUserInfo follows a successful login.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nPresenter.LoginFragmentPresenter;
import com.alvevan.book.nView.LoginFragmentView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LoginFragmentPresenterImpl extends BasePresenterImpl<LoginFragmentView> implements LoginFragmentPresenter {

    @Override
    public void detachView() {
        // Only delegates to the base class.
        super.detachView();
    }

    @Override
    public void login(String phoneNumber, String password,long timestamp) {
        // timestamp is passed to the login request unchanged.
        HttpManager.login(phoneNumber, password,timestamp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        // The result is dropped when no view is attached.
                        if(mView!=null){
                            mView.onLoginSuccess(userInfoBean);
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
    public void initUserInfo(long uid, String token) {
        // The uid and token are sent as given; the server's UserInfoBean reply is passed to the
        // view unchanged.
        HttpManager.initUserInfo(uid, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        if(mView!=null){
                            mView.onInitUserInfoSuccess(userInfoBean);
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

}
