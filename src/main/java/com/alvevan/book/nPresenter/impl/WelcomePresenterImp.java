/*
 * Runs a splash-screen countdown and then sends the view to a destination. initData must run
 * before startCountdown to set the counter and the default destination. startCountdown shows the
 * first number and posts a runnable that ticks once per second until the counter drops below 1,
 * then calls formIntent with viewDismiss. changeFrom lets the screen leave early and cancels the
 * pending tick for FROM_MAIN and FROM_DETAIL; activityClose also cancels it. The start bean is
 * read lazily from ServiceConfigManager.
 */
package com.alvevan.book.nPresenter.impl;

import android.os.Handler;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.alvevan.book.bean.ServiceConfig_StartBean;
import com.alvevan.book.manager.ServiceConfigManager;
import com.alvevan.book.nPresenter.WelcomePresenter;
import com.alvevan.book.nView.WelcomeView;

public class WelcomePresenterImp extends BasePresenterImpl<WelcomeView>
                                 implements WelcomePresenter{
    public static final int FROM_MAIN = 0;
    public static final int FROM_DETAIL = 1;
    public static final int FROM_CLOSE = 2;
    private int countdownTime;
    /**
     * Destination used when the countdown runs out; in this class it is only ever set to
     * FROM_MAIN, in initData.
     */
    private int viewDismiss;
    private ServiceConfig_StartBean startBean;
    /**
     * Created with the presenter, so the ticks run on the looper of the thread that constructed
     * it.
     */
    Handler handler = new Handler();

    @Override
    public void initData() {
        // Every tick decrements before showing. startCountdown shows 5, then the runnable shows
        // 4, 3, 2, 1 and 0 at one-second steps and navigates at 0.
        countdownTime = 6;
        viewDismiss = FROM_MAIN;
    }

    @Override
    public void initStartBean(){
        startBean = ServiceConfigManager.readConfigStart();
    }

    @Override
    public ServiceConfig_StartBean getStartBean(){
        // If readConfigStart yields null, every later call reads again, and showRecommend stays
        // silent.
        if (startBean == null){
            initStartBean();
        }
        return startBean;
    }

    @Override
    public void showRecommend(){
        if (!checkView()){
            return;
        }
        if (getStartBean() != null){
            mView.showRecommend();
        }
    }

    @Override
    public int countdownIndex(){
        // Pre-decrement: with countdownTime 6, the first call returns 5 and stores 5.
        return --countdownTime;
    }

    @Override
    public void startCountdown() {
        if (!checkView()){
            return;
        }
        mView.showCountdown(countdownIndex());
        handler.postDelayed(runnable,1000L);
    }

    @Override
    public void changeFrom(int from) {
        if (checkView()){
            mView.formIntent(from);
        }
        // FROM_CLOSE leaves the runnable scheduled, so the countdown keeps ticking and still ends
        // with formIntent(viewDismiss).
        switch (from){
            case FROM_MAIN:
            case FROM_DETAIL:
                handler.removeCallbacks(runnable);
                break;
        }
    }

    @Override
    public void activityClose() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mView.showCountdown(countdownIndex());
            // True once the counter reaches 0, so the tick that shows 0 navigates instead of
            // scheduling another one.
            if (1 > countdownTime)
                mView.formIntent(viewDismiss);
            else
                handler.postDelayed(this,1000L);
        }
    };
}
