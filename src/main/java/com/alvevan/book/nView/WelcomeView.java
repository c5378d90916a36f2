/*
 * Callback contract extending IView for a countdown value, a recommend display and an int source
 * code.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface WelcomeView extends IView {
    void showCountdown(int count);

    void showRecommend();

    void formIntent(int from);
}
