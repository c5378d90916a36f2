// Stand-in for MProgressBar's MHorProgressBar (com.monke.mprogressbar), which no registry serves:
// a horizontal bar from 0 to a maximum that the user drags to a value (while touch is on). The
// maximum may come from a layout attribute named maxprogress, else it is 100.
package com.monke.mprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MHorProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTrackHeight;
    private final float mCursorRadius;
    private int mMaxProgress = 100;
    private float mDurProgress;
    private boolean mCanTouch = true;
    private OnProgressListener mListener;

    public MHorProgressBar(Context context) {
        this(context, null);
    }

    public MHorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTrackHeight = 2 * density;
        mCursorRadius = 8 * density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("maxprogress".equals(attrs.getAttributeName(i))) {
                    mMaxProgress = attrs.getAttributeIntValue(i, mMaxProgress);
                }
            }
        }
    }

    public void setProgressListener(OnProgressListener listener) {
        mListener = listener;
    }

    public float getDurProgress() {
        return mDurProgress;
    }

    /** Sets the value in code; the listener hears of it through its setDurProgress. */
    public void setDurProgress(float durProgress) {
        mDurProgress = durProgress;
        invalidate();
        if (mListener != null) {
            mListener.setDurProgress(durProgress);
        }
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    private float trackLeft() {
        return getPaddingLeft() + mCursorRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mCursorRadius);
    }

    private float progressAt(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / trackWidth()));
        return fraction * mMaxProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanTouch || !isEnabled()) {
            return false;
        }
        mDurProgress = progressAt(event.getX());
        invalidate();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.moveStartProgress(mDurProgress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.durProgressChange(mDurProgress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.durProgressChange(mDurProgress);
                    mListener.moveStopProgress(mDurProgress);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mCursorRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float fraction = mMaxProgress > 0 ? Math.max(0f, Math.min(1f, mDurProgress / mMaxProgress)) : 0f;
        float cursorX = trackLeft() + fraction * trackWidth();
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(trackLeft(), y - mTrackHeight / 2, trackLeft() + trackWidth(), y + mTrackHeight / 2, mPaint);
        mPaint.setColor(Color.DKGRAY);
        canvas.drawRect(trackLeft(), y - mTrackHeight / 2, cursorX, y + mTrackHeight / 2, mPaint);
        canvas.drawCircle(cursorX, y, mCursorRadius, mPaint);
    }
}
