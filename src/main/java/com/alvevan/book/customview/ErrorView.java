/*
 * Shows either a loading panel or an error panel from one inflated layout; the error panel holds
 * an image, a message and a button. Constructors go through init, which inflates the layout, looks
 * up the children and then applies XML attributes, while showCategory decides which panel is
 * visible. At runtime, wrongShow fills the error panel from a WrongCategory and then passes the
 * same tips category to showCategory. That category chooses between a message with a button, a
 * message without one, showing the view unchanged, or a toast with the view hidden. The remaining
 * setters adjust the text colour, the typeface and the panel background.
 */
package com.alvevan.book.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvevan.book.NovelApplication;
import com.alvevan.book.R;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.widget.ReadBookControl;

public class ErrorView extends RelativeLayout {

    /**
     * Panel shown while a request is pending, which is category 2 in showCategory.
     */
    private LinearLayout requestLoading;
    private TextView requestLoadingText;
    /**
     * Panel holding the error image, message and button; categories 0 and 1 show it.
     */
    private LinearLayout wrongShow;

    private ImageView imageView;
    private TextView textView;
    private Button button;

    public ErrorView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_error_view, this);

        requestLoading      = view.findViewById(R.id.request_loading);
        requestLoadingText  = view.findViewById(R.id.request_loading_text);
        wrongShow           = view.findViewById(R.id.error_view_show);

        imageView = view.findViewById(R.id.error_view_img);
        textView = view.findViewById(R.id.error_view_text);
        button = view.findViewById(R.id.error_view_btn);

        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Category is read before the content attributes, but it only toggles containers, so
            // the order does not matter.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorView);

            // Defaults to 0 when absent, which shows the error panel and hides the loading panel.
            int category = ta.getInt(R.styleable.ErrorView_ev_category, 0);
            showCategory(category);

            // 0, the default, gives the activity background colour and 1 gives transparent. Any
            // other value leaves the panel background as the layout sets it.
            int categoryBackground = ta.getInt(R.styleable.ErrorView_ev_category_background, 0);
            showCategoryBackground(categoryBackground);

            // The image, text and button are only ever switched on here. An absent attribute
            // leaves that child as the layout has it.
            Drawable drawable = ta.getDrawable(R.styleable.ErrorView_ev_show_image);
            if (drawable != null) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(drawable);
            }

            String text = ta.getString(R.styleable.ErrorView_ev_show_text);
            if (text != null) {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
            }

            String btn = ta.getString(R.styleable.ErrorView_ev_show_button);
            if (btn != null) {
                button.setVisibility(VISIBLE);
                button.setText(btn);
            }
            // Returns the TypedArray to the framework's pool, so all reads above must happen
            // before this call.
            ta.recycle();
        }
    }

    //设置样式
    private void showCategoryBackground(int categoryBackground) {
        //背景
        switch (categoryBackground) {
            case 0:
                wrongShow.setBackgroundColor(this.getContext().getResources().getColor(R.color.activity_background));
                break;
            case 1:
                wrongShow.setBackgroundColor(this.getContext().getResources().getColor(R.color.transparent));
                break;
        }
    }

    public void showCategory(int category) {
        // Categories 0 and 1 both show the error panel and differ only in what wrongShow puts
        // inside it. Category 2 shows the loading panel. Any other value, such as 3, changes
        // neither panel.
        switch (category) {
            case 0:
                requestLoading.setVisibility(GONE);
                wrongShow.setVisibility(VISIBLE);
                break;
            case 1:
                requestLoading.setVisibility(GONE);
                wrongShow.setVisibility(VISIBLE);
                break;
            case 2:
                wrongShow.setVisibility(GONE);
                requestLoading.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * A null listener is ignored, so this method cannot clear a click handler that is already set.
     */
    public void setBtnOnclickListener(OnClickListener listener) {
        if (listener != null) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * 公共错误事件显示   点击事件需要跳转其他页面的请手动进行处理
     * @param context
     * @param wrongCategory     错误样式enmu
     * @param clickListener     按钮点击事件
     */
    public void wrongShow(Context context, WrongCategory wrongCategory, OnClickListener clickListener) {
        // The tips category drives both this switch and the showCategory call after it, so each
        // case must agree with what showCategory does for the same number.
        switch (wrongCategory.getTipsCategory()) {
            case 0:
                imageView.setImageResource(wrongCategory.getDrawableIcon());
                textView.setText(wrongCategory.getDescribe());
                button.setText(wrongCategory.getButtonText());

                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                // A null listener keeps whatever handler the button already had, for example one
                // set through setBtnOnclickListener.
                if (clickListener != null) {
                    button.setOnClickListener(clickListener);
                }
                setVisibility(View.VISIBLE);
                break;
            case 1:
                imageView.setImageResource(wrongCategory.getDrawableIcon());
                textView.setText(wrongCategory.getDescribe());

                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
                button.setVisibility(View.INVISIBLE);
                setVisibility(View.VISIBLE);
                break;
            // Only shows the whole view; showCategory(2) below then swaps the error panel for the
            // loading panel.
            case 2:
                setVisibility(View.VISIBLE);
                break;
            case 3:
                // The message appears as a toast and the view is hidden. Since showCategory has no
                // case 3, the inner panels keep the visibility they had before.
                Toast.makeText(context, wrongCategory.getDescribe(), Toast.LENGTH_SHORT).show();
                setVisibility(View.GONE);
                break;
        }
        // Runs after every case, including a value that matches no case above; such a value
        // changes nothing here either.
        showCategory(wrongCategory.getTipsCategory());
    }


    /**
     * Skips the call when the lookup in init returned null for the message view.
     */
    public void setTipsTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setWrongColor(ReadBookControl readBookControl) {
        switch (readBookControl.getTextThemeColorIndex()) {
        }
    }

    /**
     * Reads the colour through the application instance rather than this view's context. Only the
     * error panel becomes transparent; the loading panel is left alone.
     */
    public void setWrongReadColor() {
        wrongShow.setBackgroundColor(NovelApplication.getInstance().getResources().getColor(R.color.transparent));
    }


    /**
     * Applies one typeface to the loading text, the error message and the button; the error image
     * is not affected. Each null check skips a child that init did not find.
     */
    public void setTipsTypeface(Typeface typeface) {
        if (requestLoadingText != null) {
            requestLoadingText.setTypeface(typeface);
        }
        if (textView != null) {
            textView.setTypeface(typeface);
        }
        if (button != null) {
            button.setTypeface(typeface);
        }
    }
}
