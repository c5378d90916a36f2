package com.alvevan.book.listener;

import android.view.View;

/**
 * Click on a registered child view of a CanRVAdapter row.
 */
public interface CanOnItemListener {
    void onItemChildClick(View view, int position);
}
