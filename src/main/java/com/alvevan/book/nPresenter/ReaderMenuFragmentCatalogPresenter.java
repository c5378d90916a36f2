/*
 * Reader catalog-menu presenter that gets or resets the ReadBookControl.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.widget.ReadBookControl;

public interface ReaderMenuFragmentCatalogPresenter extends IPresenter {
    ReadBookControl getReadBookControl();
    void resetReadBookControl();
}
