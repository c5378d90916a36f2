/*
 * Builds a reusable title bar by inflating a fixed layout into this RelativeLayout, keeping
 * references to its back button, left text, title, right text and right icon, and then applying
 * XML attributes to them. Every constructor goes through init, which inflates first, looks up the
 * child views and only then parses attributes, because parsing writes to those fields. After
 * construction, each public setter changes the text, icon, listener or visibility of one part.
 * Most text and icon setters also force their part visible.
 */
package com.alvevan.book.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevan.book.R;

public class CommonNavigationBar extends RelativeLayout {

    /**
     * Root container inside the inflated layout; the cnb_background attribute picks its colour.
     */
    private RelativeLayout mBarBackground;

    /**
     * Clickable wrapper around the back icon. Visibility and the listener are set on this wrapper,
     * not on the ImageView inside it.
     */
    private RelativeLayout mCommonBarBack;
    private ImageView mCommonBarBackImg;
    private TextView mCommonBarLeftText;
    private TextView mCommonBarTitle;
    private TextView mCommonBarRightText;
    /**
     * Wrapper around the right icon, shown, hidden and given listeners the same way as the back
     * wrapper.
     */
    private RelativeLayout mCommonBarRight;
    private ImageView mCommonBarRightImg;

    /**
     * Code-only construction passes null attributes, so parseStyle does nothing and every part
     * keeps the state the layout gives it.
     */
    public CommonNavigationBar(Context context) {
        super(context);
        init(context, null);
    }

    public CommonNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the lookups below search this view rather than a returned one.
        LayoutInflater.from(context).inflate(R.layout.layout_common_navigation_bar, this);

        mBarBackground          = findViewById(R.id.common_background);
        mCommonBarBack          = findViewById(R.id.common_bar_back);
        mCommonBarBackImg       = findViewById(R.id.common_bar_back_img);
        mCommonBarLeftText      = findViewById(R.id.common_bar_left_text);
        mCommonBarTitle         = findViewById(R.id.common_bar_title);
        mCommonBarRight         = findViewById(R.id.common_bar_right);
        mCommonBarRightImg      = findViewById(R.id.common_bar_right_img);
        mCommonBarRightText     = findViewById(R.id.common_bar_right_text);

        // Must run after the lookups above, since it writes to those fields.
        parseStyle(context, attrs);
    }

    /**
     * 解析自定义style
     *
     * @param context
     * @param attrs
     */
    private void parseStyle(Context context, AttributeSet attrs) {
        // Without attributes there is nothing to read, so the layout's defaults stand.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonNavigationBar);

            //背景
            int background = ta.getInt(R.styleable.CommonNavigationBar_cnb_background, 0);
            // A value of 0, which is also the default when the attribute is absent, gives the
            // standard bar colour and 1 gives transparent. Any other number matches no case and
            // leaves the layout's background untouched.
            switch (background) {
                case 0:
                    mBarBackground.setBackgroundColor(this.getContext().getResources().getColor(R.color.common_navigation_bar_bg));
                    break;
                case 1:
                    mBarBackground.setBackgroundColor(this.getContext().getResources().getColor(R.color.transparent));
                    break;
            }
            //左侧返回键图标
            Drawable left_img = ta.getDrawable(R.styleable.CommonNavigationBar_cnb_left_img);
            // Each part below is made visible only when its attribute is present. An absent
            // attribute never hides a part; it leaves the layout's visibility as it is.
            if (left_img != null) {
                mCommonBarBack.setVisibility(VISIBLE);
                mCommonBarBackImg.setImageDrawable(left_img);
            }
            //左侧文字
            String left_text = ta.getString(R.styleable.CommonNavigationBar_cnb_left_text);
            if (left_text != null) {
                mCommonBarLeftText.setVisibility(VISIBLE);
                mCommonBarLeftText.setText(left_text);
            }
            //中间标题
            String title = ta.getString(R.styleable.CommonNavigationBar_cnb_title);
            if (title != null) {
                mCommonBarTitle.setVisibility(VISIBLE);
                mCommonBarTitle.setText(title);
            }
            //右侧文字
            String right_text = ta.getString(R.styleable.CommonNavigationBar_cnb_right_text);
            if (right_text != null) {
                mCommonBarRightText.setVisibility(VISIBLE);
                mCommonBarRightText.setText(right_text);
            }
            //右侧图标
            Drawable right_img = ta.getDrawable(R.styleable.CommonNavigationBar_cnb_right_img);
            if (right_img != null) {
                mCommonBarRight.setVisibility(VISIBLE);
                mCommonBarRightImg.setImageDrawable(right_img);
            }
            // Returns the TypedArray to the framework's pool, so every attribute has to be read
            // above this call.
            ta.recycle();
        }
    }



    //左侧返回键相关*********************************
    public void setmCommonBarBackListener(OnClickListener listener) {
        // Unlike the other listener setters, this one also shows the back button, so attaching a
        // handler is enough to make it usable.
        mCommonBarBack.setVisibility(View.VISIBLE);
        mCommonBarBack.setOnClickListener(listener);
    }

    public void setmCommonBarBackVisible() {
        mCommonBarBack.setVisibility(View.VISIBLE);
    }

    public void setmCommonBarBackGone() {
        mCommonBarBack.setVisibility(View.GONE);
    }

    //左侧文字
    public void setmCommonBarLeftTextListener(OnClickListener listener) {
        // Only attaches the handler; the left text's visibility is not changed here.
        mCommonBarLeftText.setOnClickListener(listener);
    }
    public void setmCommonBarLeftText(String text) {
        mCommonBarLeftText.setVisibility(View.VISIBLE);
        mCommonBarLeftText.setText(text);
    }

    /**
     * TextView.setText treats the int as a string resource id, not as a number to print, so
     * passing a count would look up a resource instead of showing digits.
     */
    public void setmCommonBarLeftText(int text) {
        mCommonBarLeftText.setVisibility(View.VISIBLE);
        mCommonBarLeftText.setText(text);
    }

    public void setmCommonBarLeftTextGone() {
        mCommonBarLeftText.setVisibility(View.GONE);
    }

    //中间标题
    public void setmCommonBarTitleListener(OnClickListener listener) {
        // As with the left text, this leaves the title's visibility unchanged.
        mCommonBarTitle.setOnClickListener(listener);
    }
    public void setmCommonBarTitleText(String text) {
        mCommonBarTitle.setVisibility(View.VISIBLE);
        mCommonBarTitle.setText(text);
    }

    /**
     * The same resource-id rule as the int left-text setter applies here.
     */
    public void setmCommonBarTitleText(int text) {
        mCommonBarTitle.setVisibility(View.VISIBLE);
        mCommonBarTitle.setText(text);
    }

    public void setmCommonBarTitleTextGone() {
        mCommonBarTitle.setVisibility(View.GONE);
    }
    //右侧文字
    public void setmCommonBarRightTextListener(OnClickListener listener) {
        mCommonBarRightText.setOnClickListener(listener);
    }

    public void setmCommonBarRightTextText(String text) {
        mCommonBarRightText.setVisibility(View.VISIBLE);
        mCommonBarRightText.setText(text);
    }

    public void setmCommonBarRightTextText(int text) {
        mCommonBarRightText.setVisibility(View.VISIBLE);
        mCommonBarRightText.setText(text);
    }

    public void setmCommonBarRightTextGone() {
        mCommonBarRightText.setVisibility(View.GONE);
    }
    //右侧图标
    public void setmCommonBarRightListener(OnClickListener listener) {
        mCommonBarRight.setOnClickListener(listener);
    }

    /**
     * icon is a drawable resource id loaded through setImageResource. The whole right wrapper is
     * made visible, not just the image.
     */
    public void setmCommonBarRightImg(int icon) {
        mCommonBarRight.setVisibility(View.VISIBLE);
        mCommonBarRightImg.setImageResource(icon);
    }

    /**
     * Hiding the wrapper removes the icon and its click area together. The drawable stays set on
     * the ImageView, so a later setmCommonBarRightImg shows the wrapper again.
     */
    public void setmCommonBarRightGone() {
        mCommonBarRight.setVisibility(View.GONE);
    }
}
