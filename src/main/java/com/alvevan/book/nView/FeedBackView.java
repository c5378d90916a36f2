/*
 * Callback contract extending IView for a feedback success signal or a Throwable error.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface FeedBackView extends IView {
    void onFeedBackSuccess();

    void onError(Throwable e);
}
