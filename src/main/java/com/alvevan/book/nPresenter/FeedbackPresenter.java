package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

/**
 * Feedback presenter. addOpinion takes the feedback text as a single string.
 */
public interface FeedbackPresenter extends IPresenter{
    void addOpinion(String opinion);
}
