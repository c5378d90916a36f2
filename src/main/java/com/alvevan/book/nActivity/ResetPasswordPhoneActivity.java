/*
 * First step of the password reset: reads a phone number, validates it and asks the presenter for
 * a verification code. When the presenter reports success through onSetVerifyCodeSuccess, this
 * screen opens ResetPasswordVerificationActivity with that phone and closes itself. An error is
 * shown as a toast of code and message. The other callbacks of the shared view interface do
 * nothing here.
 */
package com.alvevan.book.nActivity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.LoginItem;
import com.alvevan.book.nPresenter.ResetPasswordPresenter;
import com.alvevan.book.nPresenter.impl.ResetPasswordPresenterImpl;
import com.alvevan.book.nView.ResetPasswordView;
import com.alvevan.book.utils.MobileNumberUtil;

public class ResetPasswordPhoneActivity extends IBaseActivity<ResetPasswordPresenter> implements ResetPasswordView, View.OnClickListener {

    private CommonNavigationBar mCommonNavigationBar;
    private LoginItem mResetPhone;
    private Button mResetPhoneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_phone);
        initView();
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected ResetPasswordPresenter initInjector() {
        return new ResetPasswordPresenterImpl();
    }

    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);

        mResetPhone = findViewById(R.id.reset_phone);
        // Numeric keyboard for the phone field.
        mResetPhone.setEditInputType(InputType.TYPE_CLASS_NUMBER);

        mResetPhoneBtn = findViewById(R.id.reset_phone_btn);
        mResetPhoneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_bar_back: {
                finish();
            }
            break;

            case R.id.reset_phone_btn: {
                String phoneNumber = mResetPhone.getEditText();
                // An empty or invalid number stops with a toast before any request is made.
                if (StringUtils.isEmpty(phoneNumber)) {
                    showToast(getString(R.string.mobile_phone_empty_tips));
                    return;
                }

                if (!MobileNumberUtil.isMobile(phoneNumber)) {
                    showToast(getString(R.string.mobile_phone_error_tips));
                    return;
                }


                // The type argument is passed as 2, with the current time in whole seconds.
                mPresenter.getVerifyCode(phoneNumber ,2, System.currentTimeMillis() / 1000);
            }
            break;
        }
    }

    @Override
    public void onResetPasswordSuccess() {

    }

    @Override
    public void onResetPasswordError(long code, String error) {

    }

    @Override
    public void onSetVerifyCodeSuccess(String phone) {
        // Finishing removes this step from the back stack, so pressing back on the verification
        // screen does not return here.
        startActivity(ResetPasswordVerificationActivity.createIntent(this ,phone));
        finish();
    }

    @Override
    public void onSetVerifyCodeError(long code, String error) {
        showToast(code+":"+error);
    }

    @Override
    public void onCheckCodeSuccess(String phone, int code) {

    }

    @Override
    public void onCheckCodeError(long code, String error) {

    }
}
