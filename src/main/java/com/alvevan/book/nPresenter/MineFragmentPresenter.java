/*
 * Mine-tab presenter whose one operation loads the user's info.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

public interface MineFragmentPresenter extends IPresenter {
    void initUserInfo();
}
