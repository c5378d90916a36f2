/*
 * Shows dialogs as an overlay inside the activity's own content view, not in a separate window: a
 * full-screen dimmed FrameLayout is added to the activity, with a CommonDialogView inside it. Each
 * show method first sets the card's position and its enter and exit animations. It then sets the
 * back-key policy and the outside-tap behaviour, fills the card, attaches the overlay if it is not
 * already attached, and plays the enter animation on the card's first child. dismiss plays the
 * exit animation. Its listener sets isFinishing when the animation starts and calls
 * dismissImmediately when it ends, which detaches both views. The back policy only takes effect if
 * the host activity forwards back events to onKeyDown or onPressBack.
 */
package com.alvevan.book.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.alvevan.book.R;

/**
 * 标准用法
 * CommonDialogControl commonDialog = new CommonDialogControl(this);
 * commonDialog.showDialog("");
 */
public class CommonDialogControl {

    /**
     * Values of canBack: 0 leaves the back key to the host, 1 makes back dismiss the dialog, and 9
     * consumes back while the dialog stays open; any other value falls through the switches and
     * returns false.
     */
    private static final int CAN_BACK_DEF = 0;// 不可后退
    private static final int CAN_BACK_CANCEL = 1;// 可以回退取消对话框
    private static final int CAN_BACK_SHOW = 9;// 点击取消事件
    private Context mContext;

    private Animation inAnim;
    private Animation outAnim;
    private CommonDialogView mCommonDialogView;
    private ViewGroup decorView;// 窗口根容器
    private ViewGroup rootView;// 对话框根容器
    /**
     * Set true by outAnimListener when the exit animation starts, so that repeated dismiss calls
     * do not restart it; onAttached and dismissImmediately clear it.
     */
    private Boolean isFinishing = false;// 背景动画结束
    private int canBack = CAN_BACK_DEF;
    /**
     * Only rootViewOnTouch reads this. showUpgradeLoading sets it to true, and showLoading and
     * showDialog(tips), which close on outside taps, set it back to false.
     */
    private boolean isTouchOutside = false;// 点击外部区域false关闭对话框true消费该事件

    /**
     * Order matters: initViews creates mCommonDialogView before initCenter touches it, and
     * initAnimation loads the centred animations as the default. The context must be an Activity,
     * because initViews casts it.
     */
    public CommonDialogControl(Context mContext) {
        this.mContext = mContext;
        initViews();
        initCenter();
        initAnimation();
    }

    /**
     * 基本视图初始化
     */
    private void initViews() {
        // android.R.id.content is the activity's content frame, so the overlay is stacked above
        // the activity's own layout.
        decorView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        // Clickable, so taps on the dimmed area are not passed to the views beneath it, and the
        // click listener set by the show methods can fire.
        rootView.setClickable(true);
        mCommonDialogView = new CommonDialogView(mContext);
    }

    /**
     * 初始化中心位置
     * xml需要layout_gravity，android:layout_gravity="center"
     */
    private void initCenter() {
        mCommonDialogView.setGravity(Gravity.CENTER);
        if (mCommonDialogView == null) return;
        // The layout params are null until the card has been added to rootView once; after that
        // they are FrameLayout params, and their margins are reset here so that an earlier
        // top-right placement does not carry over.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mCommonDialogView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, 0, 0);
            mCommonDialogView.setLayoutParams(layoutParams);
        }
        mCommonDialogView.setPadding(0, 0, 0, 0);
    }

    /**
     * 初始化底部位置
     * xml需要layout_gravity，android:layout_gravity="center"
     */
    private void initBottom() {
        initBottom(0, 0, 0, 0);
    }

    /**
     * 初始化底部位置
     * xml需要layout_gravity，android:layout_gravity="center"
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void initBottom(int left, int top, int right, int bottom) {
        mCommonDialogView.setGravity(Gravity.BOTTOM);
        if (mCommonDialogView == null) return;
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mCommonDialogView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, 0, 0);
            mCommonDialogView.setLayoutParams(layoutParams);
        }
        // The padding insets the card from the screen edges; showUpgradeLoading passes 30, 0, 30,
        // 30, which leaves 30 px on the left, right and bottom.
        mCommonDialogView.setPadding(left, top, right, bottom);
    }

    /**
     * 初始化右上角位置
     * xml需要layout_gravity，android:layout_gravity="centertop"
     *
     * @param marTop
     * @param marRight
     */
    private void initMarRightTop(int marTop, int marRight) {
        mCommonDialogView.setGravity(Gravity.TOP | Gravity.RIGHT);
        if (mCommonDialogView == null) return;
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mCommonDialogView.getLayoutParams();
        if (layoutParams != null) {
            // Only the top and right margins are set, which offsets the card from the top-right
            // corner that the gravity above anchors it to.
            layoutParams.setMargins(0, marTop, marRight, 0);
            mCommonDialogView.setLayoutParams(layoutParams);
        }
        mCommonDialogView.setPadding(0, 0, 0, 0);
    }

    /**
     * 指定为中心的动画
     */
    private void initAnimation() {
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_dialog_in);
        outAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_dialog_out);
    }

    /**
     * 从地步弹出的对话框
     */
    private void initFromBottom() {
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in);
        outAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out);
    }

    private void initFromBottomRight() {
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_in_bottom_right);
        outAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_out_bottom_right);
    }

    private void initFromTopRight() {
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_in_top_right);
        outAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_out_top_right);
    }

    /**
     * 是否显示对话框
     *
     * @return
     */
    public boolean isShowing() {
        // Stays true during the exit animation, because the overlay is only removed on the
        // runnable that dismissImmediately posts.
        return rootView.getParent() != null;
    }

    /**
     * Adds the overlay, then moves the card into it. The card is first detached from any previous
     * parent, because addView throws if the child already has a parent.
     */
    private void onAttached() {
        decorView.addView(rootView);
        if (mCommonDialogView.getParent() != null) {
            // 检查并移除弹窗父容器，保证只有一个
            ((ViewGroup) mCommonDialogView.getParent()).removeView(mCommonDialogView);
        }
        rootView.addView(mCommonDialogView);

        // Cleared so that a dialog shown again while an exit animation is running can still be
        // dismissed later.
        isFinishing = false;
    }

    /**
     * 点击外部时给关闭dialog
     */
    private View.OnClickListener rootViewOnTouch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 需要dialog不消费点击时间才可以
            if (!isTouchOutside) {
                // Runs only for taps that reach rootView, meaning taps on the dim area or on card
                // areas that do not consume the click.
                CommonDialogControl.this.dismiss();
            }
        }
    };

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Does nothing when no card is attached or an exit animation is already running.
        if (mCommonDialogView == null || rootView == null
                || mCommonDialogView.getParent() == null || isFinishing) {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so dismiss must be called on a
        // Looper thread such as the UI thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                CommonDialogControl.this.outAnim.setAnimationListener(outAnimListener);
                // Child 0 is the layout that the last show method inflated into the card, so the
                // exit animation runs on the visible content.
                mCommonDialogView.getChildAt(0).startAnimation(outAnim);
            }
        });

    }

    /**
     * 是否已经显示了dialog
     *
     * @return 可以在判断isShow之后做出合理的操作
     */
    public Boolean isShow() {
        // Checks the card's parent rather than the overlay's, unlike isShowing.
        if (mCommonDialogView == null || mCommonDialogView.getParent() == null) return false;
        else return true;
    }

    /**
     * 立即关闭
     */
    public void dismissImmediately() {
        if (mCommonDialogView != null && rootView != null && mCommonDialogView.getParent() != null) {
            // Captures the current content so that the posted removal can tell whether a show call
            // has replaced it in the meantime.
            final View content = mCommonDialogView.getChildAt(0);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // A show method called in between put new content in; that dialog stays.
                    if (mCommonDialogView.getChildAt(0) != content) return;
                    rootView.removeView(mCommonDialogView);
                    decorView.removeView(rootView);
                }
            });
        }
        isFinishing = false;
    }

    /**
     * 显示缓冲对话框
     */
    public void showLoading() {
        // 缓冲对话框对不见适应性，采用居中的对话框
        showLoading(null);
    }

    public void showLoading(String msg) {
        initCenter();
        initAnimation();
        // Loading consumes the back key but leaves the dialog open; an outside tap still dismisses
        // it, because isTouchOutside is false.
        canBack = CAN_BACK_SHOW;
        isTouchOutside = false;
        // ARGB colour: alpha 0x60 is 96 out of 255, so the backdrop is about 38% black.
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        rootView.setOnClickListener(rootViewOnTouch);

        if (!isShowing()) {
            onAttached();
        }

        mCommonDialogView.showLoading(msg);

        // Content is filled in after attaching here; the enter animation needs child 0, which
        // exists only once showLoading has inflated it.
        mCommonDialogView.getChildAt(0).startAnimation(inAnim);
    }

    /**
     * Bottom-aligned card with 30 px insets, using the centred animations. The back key is
     * consumed, and rootViewOnTouch ignores outside taps because isTouchOutside is true. The
     * card's two buttons call cancelSelect.
     */
    public void showUpgradeLoading(final DialogButtonListener cancelSelect) {
        initBottom(30, 0, 30, 30);
        initAnimation();
        canBack = CAN_BACK_SHOW;
        isTouchOutside = true;
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        rootView.setOnClickListener(rootViewOnTouch);

        if (!isShowing()) {
            onAttached();
        }

        mCommonDialogView.showBottom(cancelSelect);

        mCommonDialogView.getChildAt(0).startAnimation(inAnim);
    }

    /**
     * 显示提示对话框
     *
     * @param tips
     */
    public void showDialog(String tips) {
        initCenter();
        initAnimation();
        canBack = CAN_BACK_CANCEL;
        isTouchOutside = false;
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        rootView.setOnClickListener(rootViewOnTouch);
        // The confirm button dismisses with the exit animation; cancelListener is left empty
        // because the tips layout wires no cancel button.
        mCommonDialogView.showTips(tips, new DialogButtonListener() {
            @Override
            public void cancelListener() {
            }

            @Override
            public void doneListener() {
                CommonDialogControl.this.dismiss();
            }
        });
        if (!isShowing()) {
            onAttached();
        }

        mCommonDialogView.getChildAt(0).startAnimation(inAnim);
    }

    /**
     * 弹出提示框
     * @param tips 提示内容
     * @param text 按钮名字
     * @param doneListener 完成点击回调
     */
    public void showDialog(String tips, String text,  DialogButtonListener doneListener) {
        initCenter();
        initAnimation();
        canBack = CAN_BACK_CANCEL;
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        // With no click listener, outside taps do nothing, and the back key is the only built-in
        // way to close this dialog; to close it on confirm, doneListener must call dismiss itself.
        rootView.setOnClickListener(null);
        mCommonDialogView.showTips(tips, text, doneListener);
        if (!isShowing()) {
            onAttached();
        }

        mCommonDialogView.getChildAt(0).startAnimation(inAnim);
    }

    /**
     * 显示通用提示对话框
     *
     * @param contentMsg 提示内容
     * @param cancelMsg  左侧按钮提示
     * @param doneMsg    右侧按钮提示
     */
    public void showDialog(String contentMsg, String cancelMsg,
                           String doneMsg, final DialogButtonListener cancelSelect) {
        initCenter();
        initAnimation();
        canBack = CAN_BACK_CANCEL;
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        // Both buttons go to cancelSelect, and neither closes the dialog unless the listener calls
        // dismiss.
        rootView.setOnClickListener(null);
        mCommonDialogView.showTips(contentMsg, cancelMsg, doneMsg, cancelSelect);
        if (!isShowing()) {
            onAttached();
        }

        mCommonDialogView.getChildAt(0).startAnimation(inAnim);
    }

    /**
     * 显示通用提示对话框
     *
     * @param titleMsg   标题
     * @param contentMsg 提示内容
     * @param cancelMsg  左侧按钮提示
     * @param doneMsg    右侧按钮提示
     */
    public void showDialog(String titleMsg, String contentMsg, String cancelMsg,
                           String doneMsg, final DialogButtonListener cancelSelect) {
        initCenter();
        initAnimation();
        canBack = CAN_BACK_CANCEL;
        // Alpha 0xCC is 204 out of 255, a darker backdrop of about 80% black for the titled
        // variant.
        rootView.setBackgroundColor(Color.parseColor("#CC000000"));
        rootView.setOnClickListener(null);
        mCommonDialogView.showTips(titleMsg, contentMsg, cancelMsg, doneMsg, cancelSelect);
        if (!isShowing()) {
            onAttached();
        }

        mCommonDialogView.getChildAt(0).startAnimation(inAnim);
    }

    /**
     * 点击时间
     *
     * @param keyCode
     * @param event
     * @return
     */
    public Boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true when the event was consumed, and the host's onKeyDown should return that.
        // Example: after showLoading, canBack is 9, so back returns true and the dialog stays;
        // after showDialog, canBack is 1, so back starts the dismissal.
        if (keyCode != KeyEvent.KEYCODE_BACK || !isShowing()) return false;
        switch (canBack) {
            case CAN_BACK_DEF:
                break;
            case CAN_BACK_CANCEL:
                dismiss();
                return true;
            case CAN_BACK_SHOW:
                return true;
        }
        return false;
    }

    public Boolean getCanBack() {
        // Same switch as onKeyDown without the showing check; for CAN_BACK_CANCEL it calls
        // dismiss, whose own guard makes that a no-op when nothing is attached.
        switch (canBack) {
            case CAN_BACK_DEF:
                break;
            case CAN_BACK_CANCEL:
                dismiss();
                return true;
            case CAN_BACK_SHOW:
                return true;
        }
        return false;
    }

    /**
     * 返回事件
     *
     * @return
     */
    public Boolean onPressBack() {
        // Same policy as onKeyDown without the key-code check, for use from onBackPressed.
        if (!isShowing()) return false;
        switch (canBack) {
            case CAN_BACK_DEF:
                break;
            case CAN_BACK_CANCEL:
                dismiss();
                return true;
            case CAN_BACK_SHOW:
                return true;
        }
        return false;
    }

    /**
     * 退场动画监听
     */
    Animation.AnimationListener outAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Set at the start of the exit animation, which blocks dismiss from starting it again.
            isFinishing = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removal is posted rather than done inside the animation callback, and it is skipped
            // if new content has been shown since.
            dismissImmediately();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * cancelListener is called by the left or cancel button and doneListener by the right or
     * confirm button of CommonDialogView's layouts.
     */
    public interface DialogButtonListener {
        void cancelListener();

        void doneListener();
    }

    public void setDialogButtonListener(DialogButtonListener dialogButtonListener) {
        this.dialogButtonListener = dialogButtonListener;
    }

    private DialogButtonListener dialogButtonListener;

}
