package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * Feedback presenter. addOpinion takes a single contact string.
 */
public interface FeedbackPresenter extends IPresenter{
    void addOpinion(String contact);
}
