package com.alvevan.book.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevan.book.R;

/**
 * Row of the Mine and settings screens: an optional left icon, a title and a right arrow. The
 * icon and title come from the miv_icon and miv_title attributes.
 */
public class MineItemView extends RelativeLayout {

    private ImageView icon;
    private TextView title;

    public MineItemView(Context context) {
        super(context);
        init(context, null);
    }

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_item, this);

        icon  = findViewById(R.id.mine_item_icon);
        title = findViewById(R.id.mine_item_title);

        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);

            // Without an icon it stays gone, as the layout has it.
            Drawable drawable = ta.getDrawable(R.styleable.MineItemView_miv_icon);
            if (drawable != null) {
                icon.setVisibility(VISIBLE);
                icon.setImageDrawable(drawable);
            }

            String text = ta.getString(R.styleable.MineItemView_miv_title);
            if (text != null) {
                title.setText(text);
            }
            ta.recycle();
        }
    }
}
