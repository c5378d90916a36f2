/*
 * Builds a settings-style row from a fixed layout with a left label, a right value and a right
 * image. During construction, init looks up the children and then fills the two texts from XML
 * attributes. Afterwards, only the right text can be changed and read, through the two public
 * methods.
 */
package com.alvevan.book.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevan.book.R;

public class UserInfoItem extends RelativeLayout {

    private TextView leftText;
    private TextView rightText;
    private ImageView right_img;

    public UserInfoItem(Context context) {
        super(context);
        init(context, null);
    }

    public UserInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below search this view directly.
        LayoutInflater.from(context).inflate(R.layout.layout_userinfo_item, this);

        leftText    = findViewById(R.id.userinfo_item_left_text);
        rightText   = findViewById(R.id.userinfo_item_right_text);
        right_img   = findViewById(R.id.userinfo_right_img);

        // Must follow the lookups, because parsing writes to the text fields they assign.
        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // A missing string leaves that text as the layout had it.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItem);

            // A present attribute also forces the label visible, so a label hidden in the layout
            // still appears.
            String left_text = ta.getString(R.styleable.UserInfoItem_uii_left_text);
            if (left_text != null) {
                leftText.setVisibility(VISIBLE);
                leftText.setText(left_text);
            }

            String right_text = ta.getString(R.styleable.UserInfoItem_uii_right_text);
            if (right_text != null) {
                rightText.setVisibility(VISIBLE);
                rightText.setText(right_text);
            }
            ta.recycle();
        }
    }

    /**
     * 设置右侧文字
     * @param text
     */
    public void setRightText(String text) {
        // Changes only the text, not the visibility. If no uii_right_text attribute made the view
        // visible, the layout's own visibility decides whether the new text is shown.
        rightText.setText(text);
    }

    /**
     * 获取右侧文字
     */
    public String getRightText() {
        // Returns a String copy of the displayed text, so later calls to setRightText do not
        // change a value already returned.
        return rightText.getText().toString();
    }
}
