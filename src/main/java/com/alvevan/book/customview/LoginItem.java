/*
 * Wraps an input row built from a fixed layout: an optional icon, an EditText and an optional
 * clickable text on the right. Constructors go through init, which looks up the three children and
 * then applies XML attributes for the icon, hint, side text and maximum input length. Through the
 * public methods, callers then read and write the field's text, change its input type and attach
 * text-change or click listeners.
 */
package com.alvevan.book.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevan.book.R;

public class LoginItem extends RelativeLayout{

    private ImageView imageView;
    private EditText editText;
    private TextView textView;

    public LoginItem(Context context) {
        super(context);
        init(context, null);
    }

    public LoginItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoginItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_item, this);

        imageView   = view.findViewById(R.id.login_item_img);
        editText    = view.findViewById(R.id.login_item_edit);
        textView    = view.findViewById(R.id.login_item_text);

        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginItem);

            Drawable drawable = ta.getDrawable(R.styleable.LoginItem_li_src);
            if (drawable != null) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(drawable);
            }

            String hint = ta.getString(R.styleable.LoginItem_li_hint);
            if (hint != null) {
                editText.setHint(hint);
            }

            String text = ta.getString(R.styleable.LoginItem_li_text);
            if (text != null) {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
            }

            // With no li_max_length the limit is 20. A value of 11 installs LengthFilter(11),
            // which drops typed or pasted characters beyond the eleventh. A value of 0 skips the
            // call and leaves the EditText's existing filters in place.
            int max = ta.getInteger(R.styleable.LoginItem_li_max_length, 20);
            if (max != 0) {
                InputFilter[] inputFilter = {new InputFilter.LengthFilter(max)};
                // setFilters replaces the whole filter array, so any filters the EditText already
                // had are dropped.
                editText.setFilters(inputFilter);
            }
            ta.recycle();
        }
    }

    /**
     * 添加文字输入改变监听事件
     * @param watcher
     */
    public void addEditTextChangeListener(TextWatcher watcher) {
        // A null watcher is skipped. Each call adds another watcher rather than replacing the
        // previous one.
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * 获取输入框内的文本
     * @return
     */
    public String getEditText() {
        // Returns a String copy of the current content, so later edits do not change a value
        // already returned.
        return editText.getText().toString();
    }

    /**
     * 设置输入框内容
     * @param text
     */
    public void setEditText(String text) {
        editText.setText(text);
    }

    /**
     * 设置输入框类型
     * @param type
     */
    public void setEditInputType(int type) {
        // type takes android.text.InputType flags and replaces whatever input type the field had
        // before.
        editText.setInputType(type);
    }

    /**
     * 设置右侧文字点击事件
     * @param listener
     */
    public void setRightTextListener(OnClickListener listener) {
        // Only attaches the handler. Visibility is not changed here, so the text can be tapped
        // only if li_text or the layout made it visible.
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
    }
}
