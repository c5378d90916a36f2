/*
 * A confirmation dialog with an optional title and message, a confirm button, and a cancel button
 * that can be hidden. Both buttons report to one OnResultSimplyListener, true for confirm and
 * false for cancel, and then close the dialog. The constructors only store fields. onCreate binds
 * the views and then init fills them from those fields, so the fields must be set before the
 * dialog is shown. mEnforce blocks closing from outside touches and the back key, and mUniqueness
 * hides the cancel button.
 */
package com.alvevan.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.listener.OnResultSimplyListener;

/**
 * 通用对话框
 */
public class CommonDialog<T> extends Dialog {

    private Context mContext;// 上下文
    private String mTitle;//标题
    private String mContent;//内容
    /**
     * The first constructor leaves this false, so the back key still closes that dialog.
     */
    private boolean mEnforce;  // 是否强制(点击外部和返回键不关闭窗口)
    private OnResultSimplyListener onListener;// 监听器
    private boolean mUniqueness;//仅显示确定选项(不能取消)

    private TextView promptTitle, promptContent, promptCancel, promptSure;

    /**
     * The fraction of the screen width; on a screen 720 px wide, 0.85 gives 612 px.
     */
    private float dialogScale = 0.85f;

    private T date;
    private int shareOther;
    private boolean toLeft;

    /**
     * 内容，自定义对话框出现和关闭事件
     */
    public CommonDialog(Context context, String title, String content, OnResultSimplyListener onListener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.mTitle = title;
        this.dialogScale = 0.85f;
        this.mContent = content;
        this.onListener = onListener;
    }

    /**
     * 带标题弹框，自定义对话框出现和关闭事件
     */
    public CommonDialog(Context context, String title, String content, boolean mEnforce, OnResultSimplyListener onListener) {
        super(context, R.style.dialog);
        // When mEnforce is true, outside touches are turned off here; the back key is handled
        // separately in onBackPressed.
        this.setCanceledOnTouchOutside(!mEnforce);
        this.mContext = context;
        this.mEnforce = mEnforce;
        this.mTitle = title;
        this.dialogScale = 0.85f;
        this.mContent = content;
        this.onListener = onListener;
    }

    /**
     * 提供唯一确定选项，自定义对话框出现和关闭事件
     */
    public CommonDialog(Context context, String title, String content, boolean mEnforce, boolean mUniqueness, OnResultSimplyListener onListener) {
        super(context, R.style.dialog);
        this.setCanceledOnTouchOutside(!mEnforce);
        this.mContext = context;
        this.mEnforce = mEnforce;
        this.mTitle = title;
        this.mContent = content;
        this.shareOther=0;
        this.dialogScale = 0.85f;
        this.mUniqueness = mUniqueness;
        this.onListener = onListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null);
        setContentView(view);//这行一定要写在前面
        transparentDialog(dialogScale, Gravity.CENTER);
        // The dialog's findViewById can only find these views after setContentView has installed
        // the inflated layout.
        promptTitle = findViewById(R.id.dialog_prompt_title);
        promptContent = findViewById(R.id.dialog_prompt_content);
        promptCancel = findViewById(R.id.dialog_prompt_cancel);
        promptSure = findViewById(R.id.dialog_prompt_sure);
        init();
    }

    /**
     * 判断各项数据是否为空值
     */
    private void init() {
        // A null or empty title hides the view with GONE, so it takes no space and the message
        // moves up.
        if (TextUtils.isEmpty(mTitle)){
            promptTitle.setVisibility(View.GONE);
        }else {
            promptTitle.setVisibility(View.VISIBLE);
            promptTitle.setText(mTitle);
        }

        if (TextUtils.isEmpty(mContent)){
            promptContent.setVisibility(View.GONE);
        }else {
            promptContent.setVisibility(View.VISIBLE);
            promptContent.setText(mContent);
        }

        if (toLeft){
            promptContent.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        }

        // When cancel is hidden, the listener can only get true from the buttons. A back press
        // with mEnforce false closes the dialog without calling the listener.
        if (mUniqueness){
            promptCancel.setVisibility(View.GONE);
        }else {
            promptCancel.setVisibility(View.VISIBLE);
        }

        // A null listener is allowed; the buttons then only close the dialog.
        promptCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭
                if (onListener != null) {
                    //点击取消，返回false
                    onListener.onResult(false);
                }
                dismiss();
            }
        });

        promptSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确定
                if (onListener != null) {
                    //点击确定，返回true
                    onListener.onResult(true);
                }
                dismiss();
            }
        });
    }

    /**
     * 设置弹出对话框窗口的大小和位置
     * @param scale 窗口缩放比例
     * @param align 对齐方式
     */
    private void transparentDialog(float scale, int align) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * scale); // 宽度
        dialogWindow.setGravity(align);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // 强制模式下返回键不关闭窗口
        if (!mEnforce) {
            // Dialog's default back handling cancels the dialog without calling onListener.
            super.onBackPressed();
        }
    }
}
