/*
 * Drives the second step of a password reset: the screen receives a phone number through
 * createIntent, runs a 60-second resend countdown on the code button, lets the user request a new
 * verification code and checks the entered code through the presenter. Button clicks validate the
 * phone number and then call the presenter, which answers through the ResetPasswordView callbacks.
 * A successful check opens ResetPasswordActivity with the phone number and code and closes this
 * screen. The countdown is shared by initView, the code-sent callback and onDestroy, so
 * initCodeTime must build it before any of them starts or cancels it.
 */
package com.alvevan.book.nActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.nPresenter.ResetPasswordPresenter;
import com.alvevan.book.nPresenter.impl.ResetPasswordPresenterImpl;
import com.alvevan.book.nView.ResetPasswordView;
import com.alvevan.book.utils.MobileNumberUtil;
import com.alvevan.book.utils.TimeCount;

public class ResetPasswordVerificationActivity extends IBaseActivity<ResetPasswordPresenter> implements ResetPasswordView ,View.OnClickListener{

    /**
     * Extras key under which createIntent stores the phone number and onCreateActivity reads it
     * back; both sides must use this same constant.
     */
    public static final String RESET_PHONE = "reset_phone";

    private CommonNavigationBar mCommonNavigationBar ;
    private EditText mResetPaswordCodeEdit ;
    private TextView mResetPasswordCodeBtn ;
    private Button mResetPasswordNextBtn ;

    /**
     * Phone number read from the launching intent; the click handlers check it for emptiness and
     * format before every presenter call.
     */
    private String phoneNumber ;

    /**
     * Resend countdown, built once in initCodeTime, started when the view is set up and again
     * after each successful code request, and cancelled in onDestroy.
     */
    private TimeCount timeCount ;

    /**
     * Wraps the phone number in a Bundle under RESET_PHONE so onCreateActivity can read it back
     * with getStringExtra.
     */
    public static Intent createIntent(Context context , String resetPhone){
        Intent intent = new Intent(context , ResetPasswordVerificationActivity.class) ;
        Bundle mBundle = new Bundle() ;
        mBundle.putString(RESET_PHONE , resetPhone) ;
        intent.putExtras(mBundle) ;
        return intent ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_verification);

        initView() ;
    }

    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar) ;
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);

        mResetPaswordCodeEdit = findViewById(R.id.reset_pasword_code_edit) ;
        mResetPasswordCodeBtn = findViewById(R.id.reset_password_code_btn) ;
        mResetPasswordCodeBtn.setOnClickListener(this);
        mResetPasswordNextBtn = findViewById(R.id.reset_password_next_btn) ;
        mResetPasswordNextBtn.setOnClickListener(this);

        // The countdown starts as soon as the view is built, so the code button is locked for the
        // first 60 seconds; initCodeTime must run first or timeCount would still be null here.
        initCodeTime();
        timeCount.start();
    }

    @Override
    protected void onCreateActivity() {
        phoneNumber = getIntent().getStringExtra(RESET_PHONE) ;
    }

    private void initCodeTime() {
        // 60000 ms in total with a tick every 1000 ms, giving a 60-second cooldown shown in whole
        // seconds.
        timeCount = new TimeCount(60000L , 1000L) ;
        timeCount.setCountListener(new TimeCount.CountListener() {
            @Override
            public void onTick(Long millisUntilFinished) {
                // Integer division drops the fraction, so 59999 ms left gives 59 and the button
                // reads "59s".
                mResetPasswordCodeBtn.setText(String.valueOf(millisUntilFinished / 1000).concat("s"));
                mResetPasswordCodeBtn.setBackground(getResources().getDrawable(R.drawable.background_solid_gray));
                // The button stays disabled for the whole countdown, so no further code can be
                // requested until onFinish re-enables it.
                mResetPasswordCodeBtn.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mResetPasswordCodeBtn.setText(R.string.get_verification_code);
                mResetPasswordCodeBtn.setBackground(getResources().getDrawable(R.drawable.background_solid_black));
                mResetPasswordCodeBtn.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button once the activity is being
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected ResetPasswordPresenter initInjector() {
        return new ResetPasswordPresenterImpl();
    }

    @Override
    public void onResetPasswordSuccess() {

    }

    @Override
    public void onResetPasswordError(long errorCode, String errorMsg) {

    }

    @Override
    public void onSetVerifyCodeSuccess(String codeId) {
        // A successful request restarts the cooldown, locking the button for another 60 seconds.
        timeCount.start();
    }

    @Override
    public void onSetVerifyCodeError(long errorCode, String errorMsg) {

    }

    @Override
    public void onCheckCodeSuccess(String phoneNumber, int code) {
        // Uses the phone number and code handed back by the presenter rather than the field, and
        // finishes this screen so going back skips the verification step.
        startActivity(ResetPasswordActivity.createIntent(this , phoneNumber , code));
        finish();
    }

    @Override
    public void onCheckCodeError(long errorCode, String errorMsg) {
        showToast(errorCode + ":" + errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset_password_code_btn:{
                // Both buttons repeat the same two phone checks, emptiness first and then format,
                // returning early with a toast so the presenter is never called with a rejected
                // number.
                if(StringUtils.isEmpty(phoneNumber)){
                    showToast(getString(R.string.mobile_phone_empty_tips));
                    return;
                }

                if(!MobileNumberUtil.isMobile(phoneNumber)){
                    showToast(getString(R.string.mobile_phone_error_tips));
                    return ;
                }

                // 2: verification code requested for a password reset
                mPresenter.getVerifyCode(phoneNumber , 2 , System.currentTimeMillis() / 1000) ;
            };break ;
            case R.id.reset_password_next_btn:{
                if(StringUtils.isEmpty(phoneNumber)){
                    showToast(getString(R.string.mobile_phone_empty_tips));
                    return;
                }

                if(!MobileNumberUtil.isMobile(phoneNumber)){
                    showToast(getString(R.string.mobile_phone_error_tips));
                    return ;
                }

                String code = mResetPaswordCodeEdit.getText().toString() ;

                if(StringUtils.isEmpty(code)){
                    showToast(getString(R.string.verifycode_empty_tips));
                    return ;
                }

                // The current time is passed in whole seconds, the same way as in the code
                // request.
                mPresenter.checkCode(phoneNumber , Integer.parseInt(code) , System.currentTimeMillis() / 1000);
            };break ;
            // The navigation bar's back control shares this listener, which initView registers.
            case R.id.common_bar_back:{
                finish();
            };break ;

        }
    }
}
