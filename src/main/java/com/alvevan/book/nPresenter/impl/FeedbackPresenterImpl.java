/*
 * Submits the user's feedback text to the server and reports the result to the feedback view.
 * Success is reported on any reply, and unlike the other presenters here, errors are handed to the
 * view to display rather than shown as a toast.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.alvevan.book.bean.BaseBean;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nPresenter.FeedbackPresenter;
import com.alvevan.book.nView.FeedBackView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FeedbackPresenterImpl extends BasePresenterImpl<FeedBackView> implements FeedbackPresenter {

    @Override
    public void addOpinion(String opinion) {
        HttpManager.addOpinion(opinion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The BaseBean reply is not examined; receiving it is treated as success.
                        mView.onFeedBackSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is passed on unchanged.
                        mView.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
