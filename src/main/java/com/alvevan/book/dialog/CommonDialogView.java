/*
 * Card view whose content is fully rebuilt on each call: each show method removes all children,
 * inflates one of four layouts into itself, fills its text and wires its buttons to a
 * DialogButtonListener. Because the inflated root is always child 0, CommonDialogControl can
 * animate it. The constructor requires a context that implements IBaseActivity, and button taps
 * with a null listener are ignored.
 */
package com.alvevan.book.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalin.commoncontrol.utils.StringUtils;
import com.victor.loading.rotate.RotateLoading;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;

/**
 * 通用的提示对话框
 */
public class CommonDialogView extends LinearLayout {
    private IBaseActivity mContext;

    public CommonDialogView(Context context) {
        this(context, null);
    }

    public CommonDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Throws ClassCastException if the context does not implement IBaseActivity.
        mContext = (IBaseActivity) context;
        setOrientation(CommonDialogView.VERTICAL);
    }

    public void showLoading(String msg) {
        removeAllViews();
        // attachToRoot is true, so the layout's root becomes this view's only child, and
        // CommonDialogControl animates it as child 0.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_loading, this, true);

        TextView msgTv = findViewById(R.id.dialog_loading_msg);
        // A null or empty message keeps the text defined in the layout.
        if (!StringUtils.isEmpty(msg)) {
            msgTv.setText(msg);
        }

        RotateLoading rlLoading = findViewById(R.id.dialog_loading_icon);
        // Starts the spinner's rotation; it keeps running until removeAllViews discards it on the
        // next show call.
        rlLoading.start();
    }

    public void showTips(String tip, final CommonDialogControl.DialogButtonListener doneListener) {
        // Passes a null label so the confirm button keeps the layout's text.
        showTips(tip, null, doneListener);
    }

    public void showTips(String tip, String doneStr, final CommonDialogControl.DialogButtonListener doneListener) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_tips_normal, this, true);

        TextView contentTv = findViewById(R.id.dialog_tips_normal_content);
        // The tip is set as given, so a null tip shows empty text.
        contentTv.setText(tip);

        TextView confirmTv = findViewById(R.id.dialog_tips_normal_confirm);
        if (!StringUtils.isEmpty(doneStr)) {
            confirmTv.setText(doneStr);
        }

        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns the confirm button into a no-op, and the dialog stays
                // open.
                if (doneListener != null){
                    doneListener.doneListener();
                }
            }
        });
    }

    public void showTips(String desc, String bottomLeft, String bottomRight,
                         final CommonDialogControl.DialogButtonListener cancelSelect) {
        // A null title leaves the title view with the visibility defined in the layout.
        showTips(null, desc, bottomLeft, bottomRight, cancelSelect);
    }

    public void showTips(String title, String desc, String bottomLeft, String bottomRight,
                         final CommonDialogControl.DialogButtonListener cancelSelect) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_tips_other, this, true);

        TextView tvTitle = findViewById(R.id.dialog_tips_other_title);
        TextView tvDesc = findViewById(R.id.dialog_tips_other_content);
        TextView tvBottomLeft = findViewById(R.id.dialog_tips_other_cancel);
        TextView tvBottomRight = findViewById(R.id.dialog_tips_other_done);

        // The title is made visible only when it is non-empty; otherwise it keeps the layout's
        // visibility.
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvDesc.setText(desc);
        // Button labels are set unconditionally, so a null label shows empty text instead of a
        // layout default.
        tvBottomLeft.setText(bottomLeft);
        tvBottomLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelSelect != null){
                    cancelSelect.cancelListener();
                }
            }
        });

        tvBottomRight.setText(bottomRight);
        tvBottomRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelSelect != null){
                    cancelSelect.doneListener();
                }
            }
        });
    }

    /**
     * @param cancelSelect 底部显示
     */
    public void showBottom(final CommonDialogControl.DialogButtonListener cancelSelect) {

        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_install_permission, this, true);

        // The labels of this layout are not set here, so they come from the layout itself.
        TextView tvBottomLeft = findViewById(R.id.dialog_install_perm_cancel);
        TextView tvBottomRight = findViewById(R.id.dialog_install_perm_done);

        tvBottomLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelSelect != null){
                    cancelSelect.cancelListener();
                }
            }
        });

        tvBottomRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelSelect != null){
                    cancelSelect.doneListener();
                }
            }
        });
    }
}
