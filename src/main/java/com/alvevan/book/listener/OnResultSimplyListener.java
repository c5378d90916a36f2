package com.alvevan.book.listener;

/**
 * Result of a dialog: a Boolean for confirm/cancel dialogs, the picked item for list dialogs.
 */
public interface OnResultSimplyListener {
    void onResult(Object value);
}
