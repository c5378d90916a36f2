/*
 * Second step of the password reset: takes the phone and verification code passed in its Intent,
 * checks the two entered passwords and asks the presenter to reset the password. Callers build the
 * Intent with createIntent, because onCreateActivity reads the extras back under the same keys.
 * The presenter answers through onResetPasswordSuccess, which closes the screen, or
 * onResetPasswordError, which shows a toast. The verify-code callbacks of the shared view
 * interface are empty here.
 */
package com.alvevan.book.nActivity;

import android.content.Context;
import android.content.Intent;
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
import com.alvevan.book.utils.RegExpValidatorUtils;

public class ResetPasswordActivity extends IBaseActivity<ResetPasswordPresenter> implements ResetPasswordView, View.OnClickListener {

    public static final String RESET_PHONE = "reset_phone";
    public static final String RESET_CODE = "reset_code";
    private CommonNavigationBar mCommonNavigationBar;
    private LoginItem mResetPassword;
    private LoginItem mResetPasswordConfirmPassword;
    private Button mResetPasswordBtn;

    private String phone;
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
    }

    /**
     * Packs the phone and code under RESET_PHONE and RESET_CODE, the keys that onCreateActivity
     * reads.
     */
    public static Intent createIntent(Context context, String phone, int code) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(RESET_PHONE, phone);
        mBundle.putInt(RESET_CODE, code);
        intent.putExtras(mBundle);
        return intent;
    }

    @Override
    protected void onCreateActivity() {
        phone = getIntent().getStringExtra(RESET_PHONE);
        // If the code extra is missing, the code becomes 0.
        code = getIntent().getIntExtra(RESET_CODE, 0);
    }

    @Override
    protected ResetPasswordPresenter initInjector() {
        return new ResetPasswordPresenterImpl();
    }

    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);

        mResetPassword = findViewById(R.id.reset_password);
        // Both password fields mask their input.
        mResetPassword.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mResetPasswordConfirmPassword = findViewById(R.id.reset_password_confirm_password);
        mResetPasswordConfirmPassword.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mResetPasswordBtn = findViewById(R.id.reset_password_btn);
        mResetPasswordBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_bar_back: {
                finish();
            }
            break;

            case R.id.reset_password_btn: {
                // Checks run in order, and the first failure shows its toast and stops: phone
                // present, phone valid, both passwords filled, passwords equal, password format
                // accepted.
                if (StringUtils.isEmpty(phone)) {
                    showToast(getString(R.string.mobile_phone_empty_tips));
                    return;
                }

                if (!MobileNumberUtil.isMobile(phone)) {
                    showToast(getString(R.string.mobile_phone_error_tips));
                    return;
                }
                String password = mResetPassword.getEditText();
                String confirmPassword = mResetPasswordConfirmPassword.getEditText();
                // Fails if either field is empty.
                if (StringUtils.isEmpty(password) | StringUtils.isEmpty(confirmPassword)) {
                    showToast(getString(R.string.password_empty_tips));
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    showToast(getString(R.string.password_not_same));
                    return;
                }
                if (!RegExpValidatorUtils.isPassword(password) | !RegExpValidatorUtils.isPassword(confirmPassword)) {
                    showToast(getString(R.string.password_limit));
                    return;
                }
                // The timestamp is in whole seconds by integer division; for example, 1,234,567 ms
                // becomes 1,234.
                mPresenter.resetPassword(phone, code, password, confirmPassword, System.currentTimeMillis() / 1000);
            }
            break;
        }
    }

    @Override
    public void onResetPasswordSuccess() {
        showToast(getString(R.string.reset_password_success));
        finish();
    }

    @Override
    public void onResetPasswordError(long code, String error) {
        // Shows the code and message joined by a colon; for example, code 5 with message "x" shows
        // "5:x".
        showToast(code + ":" + error);
    }

    @Override
    public void onSetVerifyCodeSuccess(String phone) {

    }

    @Override
    public void onSetVerifyCodeError(long code, String error) {

    }

    @Override
    public void onCheckCodeSuccess(String phone, int code) {

    }

    @Override
    public void onCheckCodeError(long code, String error) {

    }
}
