package com.alvevan.book.mPopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup built from one layout. The constructor inflates the layout into mView and then runs
 * initData, initView, bindEvent and bindEmbed in that order, so each step can use what the
 * earlier ones set up.
 */
public abstract class BasePopupView extends PopupWindow {

    protected Activity mContext;
    protected View mView;

    /**
     * Full width, as high as the layout, on a transparent background.
     */
    public BasePopupView(Activity mContext, int mLayout) {
        this(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext, mLayout,
                new ColorDrawable(Color.TRANSPARENT));
    }

    public BasePopupView(int width, int height, Activity mContext, int mLayout, Drawable background) {
        super(width, height);
        this.mContext = mContext;
        mView = LayoutInflater.from(mContext).inflate(mLayout, null);
        setContentView(mView);
        // A background lets a touch outside or the back key close the popup.
        setBackgroundDrawable(background);
        setFocusable(true);
        setOutsideTouchable(true);
        initData();
        initView();
        bindEvent();
        bindEmbed();
    }

    /**
     * Reads what the popup needs before its views are looked up.
     */
    protected abstract void initData();

    /**
     * Looks up the views of mView.
     */
    protected abstract void initView();

    /**
     * Sets the listeners of the views.
     */
    protected abstract void bindEvent();

    /**
     * Shows the saved state in the views.
     */
    protected abstract void bindEmbed();
}
