/*
 * Forwards each CountDownTimer tick and the finish to an optional listener; with no listener set,
 * the timer still runs silently.
 */
package com.alvevan.book.utils;

import android.os.CountDownTimer;

/**
 * Countdown of the verification-code button; ticks and the end go to the CountListener.
 */
public class TimeCount extends CountDownTimer {

    private CountListener countListener;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Can be set or replaced while counting; later ticks go to the new listener.
     */
    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (countListener != null) {
            // The long is boxed into the listener's Long parameter.
            countListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (countListener != null) {
            countListener.onFinish();
        }
    }

    public interface CountListener {
        void onTick(Long millisUntilFinished);

        void onFinish();
    }
}
