/*
 * Bottom-anchored, full-width dialog with a DatePicker and a done button. The constructors only
 * store the initial date and the two listeners. onCreate inflates the layout, wires the done
 * button to the caller's click listener, initialises the picker and then sizes the window. The
 * getters read the picker, so they only work after onCreate, meaning after show. The stored month
 * is zero-based as DatePicker.init expects, while getMonth returns it one-based.
 */
package com.alvevan.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alvevan.book.R;

/**
 * 日期选择对话框。
 */
public class DatePickerDialog extends Dialog {

    private DatePicker datePicker;
    private TextView done;
    private Context context;
    /**
     * month is zero-based: 0 opens the picker on January.
     */
    private int year, month, day;

    private DatePicker.OnDateChangedListener dateChangedListener;
    private View.OnClickListener onClickListener;


    public DatePickerDialog(@NonNull Context context, int year, int month, int day,
                            DatePicker.OnDateChangedListener dateChangedListener,
                            View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dateChangedListener = dateChangedListener;
        this.onClickListener = onClickListener;
    }

    public DatePickerDialog(@NonNull Context context, int year, int month, int day,
                            int themeResId,
                            DatePicker.OnDateChangedListener dateChangedListener,
                            View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dateChangedListener = dateChangedListener;
        this.onClickListener = onClickListener;
    }

    protected DatePickerDialog(@NonNull Context context, int year, int month, int day,
                               boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener,
                               DatePicker.OnDateChangedListener dateChangedListener,
                               View.OnClickListener onClickListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dateChangedListener = dateChangedListener;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_datepicker, null);
        setContentView(view);

        datePicker = findViewById(R.id.dialog_datepicker);
        done = findViewById(R.id.dialog_datepicker_done);
        // The done button does not close the dialog by itself; the caller's listener is expected
        // to read the getters and dismiss.
        done.setOnClickListener(onClickListener);

        // Sets the starting date and registers dateChangedListener, which is called on each change
        // of the picker.
        datePicker.init(year, month, day, dateChangedListener);

        transparentDialog(false, true);
    }

    /**
     * Makes the window span the full width and, when bottom is true, anchors it to the bottom
     * edge; setAttributes is needed to apply the changed params.
     */
    private void transparentDialog(boolean isTransparent, boolean bottom){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        if(isTransparent){
            lp.width = d.widthPixels;
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if(bottom){
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * 获取选择年份
     */
    public int getYear(){
        return datePicker.getYear();
    }

    /**
     * 获取选择月份
     */
    public int getMonth(){
        // DatePicker months are zero-based, so the +1 turns March (2) into 3.
        return datePicker.getMonth() + 1;
    }

    /**
     * 获取选择天
     */
    public int getDay(){
        return datePicker.getDayOfMonth();
    }

}
