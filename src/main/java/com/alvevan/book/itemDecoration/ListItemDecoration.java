package com.alvevan.book.itemDecoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Divider line between the rows of a list.
 */
public class ListItemDecoration extends DividerItemDecoration {

    /**
     * Vertical list with the theme's android:listDivider.
     */
    public ListItemDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }

    /**
     * orientation is LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0). The drawable must have an
     * intrinsic height (or width, for horizontal lists), which becomes the line's thickness.
     */
    public ListItemDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, drawableId));
    }
}
