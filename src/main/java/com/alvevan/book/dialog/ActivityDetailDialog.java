/*
 * Shows a centered dialog with no title that holds a single image loaded from a URL with Glide,
 * sized to 85% of the screen width. Tapping the image reports true to the optional listener and
 * then closes the dialog. The cancel icon closes the dialog without calling the listener, and
 * touches outside the dialog do not close it.
 */
package com.alvevan.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvevan.book.R;
import com.alvevan.book.listener.OnResultSimplyListener;

public class ActivityDetailDialog extends Dialog {
    private Context mContext;// 上下文

    private String imgUrl;
    private ImageView activityImg;
    private ImageView cancel;

    /**
     * The fraction of the screen width used for the dialog; on a screen 1080 px wide, 0.85 gives
     * 918 px.
     */
    private float dialogScale = 0.85f;


    // 监听器
    private OnResultSimplyListener resultSimplyListener;

    /**
     * 活动图片弹框，点击图片回调结果
     */
    public ActivityDetailDialog(@NonNull Context context, String url, OnResultSimplyListener resultSimplyListener) {
        super(context, R.style.dialog);
        this.mContext=context;
        this.imgUrl=url;
        this.resultSimplyListener=resultSimplyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent, so the dialog window's LayoutParams set in
        // transparentDialog decide its width.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_activity_detail, null);
        setContentView(view);//这行一定要写在前面
        transparentDialog(dialogScale, Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);// 点击边框不关闭弹框

        activityImg = view.findViewById(R.id.dialog_activity_img);
        cancel = view.findViewById(R.id.dialog_cancel);

        // A null or empty URL skips the load, so the image view keeps whatever its layout gives
        // it.
        if (!TextUtils.isEmpty(imgUrl)){
            Glide.with(mContext)
                    .load(imgUrl)
                    .into(activityImg);
        }

        activityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with no listener, a tap on the image only closes the
                // dialog.
                if (resultSimplyListener!=null){
                    resultSimplyListener.onResult(true);
                }
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 设置弹出对话框窗口的大小和位置
     *
     * @param scale 窗口缩放比例
     * @param align 对齐方式
     */
    private void transparentDialog(float scale, int align) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Only the width is changed; the height stays as the window attributes already had it.
        lp.width = (int) (d.widthPixels * scale); // 宽度
        dialogWindow.setGravity(align);
        dialogWindow.setAttributes(lp);
    }

}
