/*
 * Edits the user's profile. A field update is sent to the server, and after a non-empty reply the
 * profile is fetched again with the returned uid and token. That fresh copy is passed to the view.
 * For an avatar change, cutPhoto first compresses a local image through cutImage and sends the
 * resulting path as the avatar value; an empty path sends an empty avatar value. Nickname changes
 * arrive as RxBus "change_nickname" events and take the same update path. initUser loads the
 * profile for first display and reports through a separate view method.
 */
package com.alvevan.book.nPresenter.impl;

import android.text.TextUtils;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nPresenter.UserInfoPresenter;
import com.alvevan.book.nView.UserInfoView;
import com.alvevan.book.utils.PhotoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.FileNotFoundException;

public class UserInfoPresenterImpl  extends BasePresenterImpl<UserInfoView>
                                    implements UserInfoPresenter {
    @Subscribe(
            tags = {@Tag("change_nickname")},
            thread = EventThread.MAIN_THREAD
    )
    public void changeNickName(String nickname){
        // Maps the event string onto the "nickname" key, so a bus event and a direct
        // updateUserInfo call behave the same.
        updateUserInfo("nickname",nickname);
    }

    @Override
    public void updateUserInfo(String key,String value){
        // Key and value go to the server unchanged; this call feeds both nickname and avatar
        // changes.
        HttpManager.updateUserInfo(key,value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        if (ParsingUtils.isNotEmpty(userInfoBean)){
                            // The update reply supplies the uid and token used for the follow-up
                            // fetch, so the view receives a full profile rather than the raw
                            // update reply.
                            initUserInfo(userInfoBean);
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
    public void cutPhoto(String filePath) {
        // TextUtils.isEmpty is true for both null and "", and either case sends an empty avatar
        // without compressing anything.
        if (TextUtils.isEmpty(filePath)){
            updateUserInfo("avatar","");
        }else {
            // cutImage sets no subscribeOn, so compression runs on the thread that calls cutPhoto;
            // only the result delivery moves to the main thread.
            cutImage(filePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>(){
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            updateUserInfo("avatar",s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the view gets cutError and no avatar update is
                            // sent.
                            mView.cutError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void initUser(UserInfoBean userInfoBean) {
        // An empty bean makes this a no-op, so the view gets no callback at all.
        if (ParsingUtils.isNotEmpty(userInfoBean)){
            HttpManager.initUserInfo(userInfoBean.getUid(),userInfoBean.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfoBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(UserInfoBean userInfoBean) {
                            if (mView != null){
                                // Initial loads go to initUserData, while refreshes after an edit
                                // go to updateUserInfoSuccess, so the view can tell them apart.
                                mView.initUserData(userInfoBean);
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

    public Observable<String> cutImage(final String path) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String returnPath = null;
                try {
                   returnPath = PhotoUtils.compressImage(path, 70);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    e.onError(e1);
                    return;
                }
                e.onNext(returnPath);
            }
        });
    }

    private void initUserInfo(final UserInfoBean userInfoBean){
        // The bean's uid and token must be non-null for the request; this is reached only after
        // ParsingUtils.isNotEmpty accepted the bean.
        HttpManager.initUserInfo(userInfoBean.getUid(),userInfoBean.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        if (mView != null){
                            mView.updateUserInfoSuccess(userInfoBean);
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
