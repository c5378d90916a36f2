/*
 * Recharge bill presenter with an init step and a bill fetch.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

public interface RechargeBillPresenter extends IPresenter{
    void initData();

    void getRechargeBill();
}
