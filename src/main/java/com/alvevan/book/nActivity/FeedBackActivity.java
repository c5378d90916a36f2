/*
 * Lets the user type a feedback message and send it with the presenter's addOpinion. A text
 * watcher enables the send button and turns it red only while the field has text, and it shows how
 * many of 500 characters remain. On success the field is cleared and a toast shown; on error only
 * a toast is shown, so the text stays for another try.
 */
package com.alvevan.book.nActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.nPresenter.FeedbackPresenter;
import com.alvevan.book.nPresenter.impl.FeedbackPresenterImpl;
import com.alvevan.book.nView.FeedBackView;

/**
 * 意见反馈
 */
public class FeedBackActivity extends IBaseActivity<FeedbackPresenter> implements FeedBackView, View.OnClickListener {
    private CommonNavigationBar mCommonNavigationBar;
    private EditText mFeedBackEdit;
    private RelativeLayout mFeedBackBtn;
    private TextView mFeedBackTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Overrides the status bar with the background colour after the base immersion setup.
        mImmersionBar.statusBarColor(R.color.background).init();
    }

    @Override
    protected FeedbackPresenter initInjector() {
        return new FeedbackPresenterImpl();
    }


    @Override
    public void onFeedBackSuccess() {
        // Clearing the text also runs the watcher, which disables the button, turns it gray and
        // resets the counter to 500.
        if (mFeedBackEdit != null){
            mFeedBackEdit.setText("");
        }
        showToast(getString(R.string.feedback_succese));
    }

    @Override
    public void onError(Throwable e) {
        showToast(getString(R.string.feedback_error));
    }

    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);
        mFeedBackEdit = findViewById(R.id.feed_back_edit);

        // The watcher uses mFeedBackBtn and mFeedBackTips, which are looked up below, so it must
        // not fire before they are assigned.
        mFeedBackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mFeedBackBtn.setEnabled(true);
                    mFeedBackBtn.setBackground(getResources().getDrawable(R.drawable.background_solid_red));
                } else {
                    mFeedBackBtn.setEnabled(false);
                    mFeedBackBtn.setBackground(getResources().getDrawable(R.drawable.background_solid_gray));
                }
                // Remaining count is 500 minus the current length, e.g. 120 typed characters shows
                // 380 remaining.
                mFeedBackTips.setText("还能输入" + (500 - s.length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mFeedBackTips = findViewById(R.id.feed_back_tips);
        mFeedBackBtn = findViewById(R.id.feed_back_btn);
        // Starts disabled because the field starts empty and the watcher runs only on a change.
        mFeedBackBtn.setEnabled(false);
        mFeedBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_bar_back:
                finish();
                break;
            case R.id.feed_back_btn:
                // Sends the raw text; an empty message is kept out only by the button being
                // disabled.
                mPresenter.addOpinion(mFeedBackEdit.getText().toString());
                break;
        }
    }
}
