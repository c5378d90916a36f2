/*
 * Builds a battery icon from an inflated layout that holds a body container, a ProgressBar for the
 * charge and a cap view. Each constructor first inflates the layout and looks up the three
 * children, then applies XML attributes for body and cap size, body background, progress drawable
 * and cap color. Without an AttributeSet, none of these are applied and the layout file's values
 * stay. The setters replace drawables or color later, and change sets the charge as progress out
 * of max.
 */
package com.rensalin.commoncontrol.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rensalin.commoncontrol.R;

public class BatteryPowerView extends LinearLayout {

    private Context mContext;
    /**
     * 电池主体容器
     */
    private LinearLayout     batteryStroke;
    /**
     * 电池
     */
    private ProgressBar      batteryProgress;
    /**
     * 电池头部
     */
    private View             batteryHat;

    /**
     * 电池主体
     */
    private Drawable BodyStroke;
    /**
     * 电池进度
     */
    private Drawable ProgressDrawable;
    /**
     * 电池头部颜色
     */
    private int      HatColor;

    public BatteryPowerView(Context context) {
        super(context);
        init(context, null);
    }

    public BatteryPowerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BatteryPowerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflating into this view and looking up the children must come before parseStyle, because
     * styling writes to those children.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_battery_power, this);
        batteryStroke = findViewById(R.id.battery_stroke);
        batteryProgress = findViewById(R.id.battery_progress);
        batteryHat = findViewById(R.id.battery_hat);
        parseStyle(context, attrs);
    }

    /**
     * 解析样式属性
     *
     * @param context
     * @param attrs
     */
    private void parseStyle(Context context, AttributeSet attrs) {
        // Construction in code passes null, which leaves every layout default untouched.
        if (attrs != null) {
            Resources resources = getResources();
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BatteryPowerStyle);
            //解析电池宽度
            float body_width = ta.getDimension(
                    R.styleable.BatteryPowerStyle_BodyWidth,
                    resources.getDimension(R.dimen.volume_20));
            //解析电池高度
            float body_height = ta.getDimension(
                    R.styleable.BatteryPowerStyle_BodyHeight,
                    resources.getDimension(R.dimen.mm_20));
            // New LayoutParams replace the body's existing ones, so any margins or weight set in
            // the layout file are dropped.
            batteryStroke.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            (int) body_width,
                            (int) body_height));
            //解析主背景样式
            BodyStroke = ta.getDrawable(R.styleable.BatteryPowerStyle_BodyStroke);
            // When no drawable is given, the background from the layout stays.
            if (BodyStroke != null) {
                batteryStroke.setBackgroundDrawable(BodyStroke);
            }
            //解析进度样式
            ProgressDrawable = ta.getDrawable(R.styleable.BatteryPowerStyle_ProgressDrawable);
            if (ProgressDrawable != null) {
                batteryProgress.setProgressDrawable(ProgressDrawable);
            }
            //解析头部宽度
            float hat_width = ta.getDimension(
                    R.styleable.BatteryPowerStyle_HatWidth,
                    resources.getDimension(R.dimen.mm_4));
            //解析头部高度
            float hat_height = ta.getDimension(
                    R.styleable.BatteryPowerStyle_HatHeight,
                    resources.getDimension(R.dimen.mm_10));
            // The cap gets fresh LayoutParams in the same way, which replaces any layout-file
            // margins or weight on it.
            batteryHat.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            (int) hat_width,
                            (int) hat_height));
            //解析头部颜色
            HatColor = ta.getColor(R.styleable.BatteryPowerStyle_HatColor, Color.parseColor("#999999"));
            // Unlike the drawables, the cap color is always applied, falling back to the hex
            // literal when the attribute is missing.
            batteryHat.setBackgroundColor(HatColor);
            // Returns the TypedArray to the system, so no attribute reads may follow this call.
            ta.recycle();
        }
    }

    /**
     * 设置背景
     *
     * @param bodyStroke
     */

    public void setBodyStroke(Drawable bodyStroke) {
        // A null is stored in the field but leaves the current background in place.
        BodyStroke = bodyStroke;
        if (BodyStroke != null) {
            batteryStroke.setBackgroundDrawable(BodyStroke);
        }
    }

    /**
     * 设置样式
     *
     * @param progressDrawable
     */
    public void setProgressDrawable(Drawable progressDrawable) {
        ProgressDrawable = progressDrawable;
        if (ProgressDrawable != null) {
            batteryProgress.setProgressDrawable(ProgressDrawable);
        }
    }

    /**
     * 设置电池头颜色
     *
     * @param hatColor
     */
    public void setHatColor(int hatColor) {
        // Applied right away, with no null-style guard because a color is a primitive int.
        HatColor = hatColor;
        batteryHat.setBackgroundColor(HatColor);
    }

    /**
     * 设置电池改变状态
     * 目前只有进度 0-max
     *
     * @param state    参数类型
     * @param max      最大值
     * @param progress 当前值
     */
    public void change(int state, int max, int progress) {
        // state is not read. For example, change(0, 100, 80) shows 80 out of 100.
        if (batteryProgress != null) {
            // Max is set before progress so that a value above the old max is not clamped by
            // ProgressBar. For example, if the old max is 50, then calling change with max 100 and
            // progress 80 shows 80.
            batteryProgress.setMax(max);
            batteryProgress.setProgress(progress);
        }
    }
}
