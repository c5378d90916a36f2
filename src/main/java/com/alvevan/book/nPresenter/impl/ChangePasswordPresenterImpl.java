/*
 * Sends the old password, the new one and its confirmation to the server in one request and
 * reports the outcome to the change-password view. Any reply counts as success, while an error is
 * only shown as a toast and the view is not told about it.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nPresenter.ChangePasswordPresenter;
import com.alvevan.book.nView.ChangePasswordView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChangePasswordPresenterImpl extends BasePresenterImpl<ChangePasswordView> implements ChangePasswordPresenter {
    @Override
    public void changePassword(String oldPassword, String newPassword, String confirmNewPassword) {
        HttpManager.editPassword(oldPassword,newPassword,confirmNewPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        // The returned UserInfoBean is not inspected; receiving it is enough to
                        // report success.
                        mView.onSuccess();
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
