/*
 * Callback contract extending IView with one parameterless background update.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

public interface ReaderMenuFragmentBookmarkView extends IView {

    void updateBackground();
}
