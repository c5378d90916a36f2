/*
 * Collects the current password and a new one entered twice, checks them locally, then asks the
 * presenter to change the password. initView masks the three LoginItem inputs and wires the back
 * and submit buttons. onClick runs its checks in order (none empty, both new entries pass the
 * format rule, the two new entries match) and stops at the first failure with a toast. The
 * presenter reports success through onSuccess, which shows a message and closes the screen.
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
import com.alvevan.book.nPresenter.ChangePasswordPresenter;
import com.alvevan.book.nPresenter.impl.ChangePasswordPresenterImpl;
import com.alvevan.book.nView.ChangePasswordView;
import com.alvevan.book.utils.RegExpValidatorUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends IBaseActivity<ChangePasswordPresenter> implements ChangePasswordView, View.OnClickListener {
    private CommonNavigationBar mCommonNavigationBar;
    private LoginItem mCpBeforePassword;
    private LoginItem mCpAfterPassword;
    private LoginItem mCpConfirmAfterPassword;
    private Button mCpBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected ChangePasswordPresenter initInjector() {
        return new ChangePasswordPresenterImpl();
    }


    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);
        mCpBeforePassword = findViewById(R.id.cp_before_password);
        // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD masks the typed characters;
        // the variation needs the class bit to take effect.
        mCpBeforePassword.setEditInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mCpAfterPassword = findViewById(R.id.cp_after_password);
        mCpAfterPassword.setEditInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mCpConfirmAfterPassword = findViewById(R.id.cp_confirm_after_password);
        mCpConfirmAfterPassword.setEditInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mCpBtn = findViewById(R.id.cp_btn);
        mCpBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_bar_back:
                finish();
                break;
            case R.id.cp_btn:
                String mPassword = mCpBeforePassword.getEditText();
                String mNewPassword = mCpAfterPassword.getEditText();
                String mConfirmPassword = mCpConfirmAfterPassword.getEditText();
                // The non-short-circuit | evaluates all three checks but gives the same result as
                // ||; any empty field stops submission.
                if ((StringUtils.isEmpty(mPassword) | StringUtils.isEmpty(mNewPassword) | StringUtils.isEmpty(mConfirmPassword))) {
                    showToast(getString(R.string.password_empty_tips));
                    return;
                }
                // Only the new password and its confirmation must pass
                // RegExpValidatorUtils.isPassword; the current password is not checked against
                // that rule.
                if ((!RegExpValidatorUtils.isPassword(mNewPassword)) | (!RegExpValidatorUtils.isPassword(mConfirmPassword)) ) {
                    showToast(getString(R.string.password_limit));
                    return;
                }
                // Runs after the format check, so a mismatch is reported only when both new
                // entries already pass isPassword.
                if (!mNewPassword.equals(mConfirmPassword)) {
                    showToast(getString(R.string.password_not_same));
                    return;
                }
                // Both new values are sent even though they are known to be equal at this point.
                mPresenter.changePassword(mPassword, mNewPassword, mConfirmPassword);
                break;
        }
    }

    @Override
    public void onSuccess() {
        // The screen closes only on success.
        showToast(getString(R.string.reset_password_success));
        finish();
    }
}
