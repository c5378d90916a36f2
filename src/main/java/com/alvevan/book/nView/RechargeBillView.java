/*
 * Callback contract extending IView for RechargeBillBean pages, a WrongCategory error and two
 * completion signals.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.RechargeBillBean;
import com.alvevan.book.constants.WrongCategory;

import java.util.List;

public interface RechargeBillView extends IView {

    void wrong(WrongCategory wrongCategory);

    /**
     * The clear flag tells the view whether to replace or append the records it already shows.
     */
    void pushBill(List<RechargeBillBean> recordsList, boolean clear);

    void complete();

    void doneRequest();
}
