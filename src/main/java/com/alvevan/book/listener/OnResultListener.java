package com.alvevan.book.listener;

/**
 * Result of a list dialog: the picked item.
 */
public interface OnResultListener {
    void onResult(Object value);
}
