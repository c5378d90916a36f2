/*
 * Lets a new user register with phone, nickname, password and an SMS verification code, checking
 * each field locally before any request goes out. initInjector returns the
 * RegisterFragmentPresenterImpl, and onClick sends requests through mPresenter; the presenter
 * answers through the RegisterFragmentView callbacks. A code request starts the 60-second button
 * countdown only when onSetVerifyCodeSuccess arrives. registerSuccess clears the form, rebuilds
 * the countdown and switches the host LoginActivity to page 0. timeCount is shared by the click
 * path, the callbacks and onDestroy, and is replaced by a new instance on each reset.
 */
package com.alvevan.book.nFragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.RegisterResultBean;
import com.alvevan.book.customview.LoginItem;
import com.alvevan.book.h5.DSWebActivity;
import com.alvevan.book.manager.WebUrlManager;
import com.alvevan.book.nActivity.LoginActivity;
import com.alvevan.book.nPresenter.RegisterFragmentPresenter;
import com.alvevan.book.nPresenter.impl.RegisterFragmentPresenterImpl;
import com.alvevan.book.nView.RegisterFragmentView;
import com.alvevan.book.utils.MobileNumberUtil;
import com.alvevan.book.utils.RegExpValidatorUtils;
import com.alvevan.book.utils.TimeCount;

/**
 * 注册Fragment
 */
public class RegisterFragment extends IBaseFragment<RegisterFragmentPresenter> implements RegisterFragmentView, View.OnClickListener {

    private LoginItem mRegisterPhone;
    private LoginItem mRegisterNickname;
    private LoginItem mRegisterPassword;
    private EditText mRegisterEditVerifycode;
    private TextView mRegisterBtnVetifycode;
    private Button mRegisterBtn;

    private TextView mUserAgreementBtn;     //最终解释权
    private TimeCount timeCount;                      //获取验证码的倒计时功能

    /**
     * Puts both values into the argument Bundle under the keys "param1" and "param2".
     */
    public static RegisterFragment newInstance(String param1, int param2) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RegisterFragmentPresenter initInjector() {
        return new RegisterFragmentPresenterImpl();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // With a null root, the container's layout_* attributes are not applied to the inflated
        // view.
        View view = inflater.inflate(R.layout.fragment_register, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRegisterPhone = view.findViewById(R.id.register_phone);
        mRegisterNickname = view.findViewById(R.id.register_nickname);
        mRegisterPassword = view.findViewById(R.id.register_password);
        mRegisterEditVerifycode = view.findViewById(R.id.register_edit_verifycode);
        mRegisterBtnVetifycode = view.findViewById(R.id.register_btn_vetifycode);
        mRegisterBtnVetifycode.setOnClickListener(this);
        mRegisterBtn = view.findViewById(R.id.register_btn);
        mRegisterBtn.setOnClickListener(this);
        mUserAgreementBtn = view.findViewById(R.id.user_agreement_btn);
        mUserAgreementBtn.setOnClickListener(this);
        // The phone field accepts numeric input only, and the password field hides its characters.
        mRegisterPhone.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        mRegisterPassword.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Must run after mRegisterBtnVetifycode has been found, because the countdown listener
        // writes to that button.
        initCodeTime();
    }

    /**
     * 注册成功后，清空数据
     */
    private void resetNull(){
        mRegisterPhone.setEditText("");
        mRegisterPassword.setEditText("");
        mRegisterNickname.setEditText("");
        mRegisterEditVerifycode.setText("");
        // The old countdown is cancelled and a fresh 60-second TimeCount is built, so the next
        // code request counts from the start again.
        timeCount.cancel();
        timeCount.onFinish();
        initCodeTime();
    }

    private void initCodeTime() {
        // Counts down 60000 ms in 1000 ms steps, firing the listener on each tick and once at the
        // end.
        timeCount = new TimeCount(60000, 1000);
        timeCount.setCountListener(new TimeCount.CountListener() {
            @Override
            public void onTick(Long millisUntilFinished) {
                // Integer division truncates the remaining time: 59999 ms shows as "59s" and 999
                // ms as "0s".
                mRegisterBtnVetifycode.setText(String.valueOf(millisUntilFinished / 1000).concat("s"));
                mRegisterBtnVetifycode.setBackground(getResources().getDrawable(R.drawable.background_solid_gray));
                // The button stays gray and disabled while counting, so no second code request can
                // be sent until onFinish turns it black and enables it again.
                mRegisterBtnVetifycode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mRegisterBtnVetifycode.setText(R.string.get_verification_code);
                mRegisterBtnVetifycode.setBackground(getResources().getDrawable(R.drawable.background_solid_black));
                mRegisterBtnVetifycode.setEnabled(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the countdown before the fragment is torn down.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        String phone,nickname,password,verifycode;
        switch (v.getId()) {
            case R.id.register_btn_vetifycode: //获取验证码
                phone = mRegisterPhone.getEditText();
                // The empty check comes before the format check, so a blank field gets its own
                // message; each failure shows a toast and returns without calling the presenter.
                if (StringUtils.isEmpty(phone)) {
                    showToast(getString(R.string.mobile_phone_empty_tips));
                    return;
                }
                if (!MobileNumberUtil.isMobile(phone)) {
                    showToast(getString(R.string.mobile_phone_error_tips));
                    return;
                }
                // Sends type 1 together with the current time in whole seconds; 1500 ms since the
                // epoch becomes 1.
                mPresenter.getVerifyCode(phone, 1, System.currentTimeMillis() / 1000);
                break;
            case R.id.register_btn:  //注册
                // Fields are checked in the order phone, nickname, password, code, and the first
                // failure stops the submit.
                phone = mRegisterPhone.getEditText();
                if (StringUtils.isEmpty(phone)) {
                    showToast(getString(R.string.mobile_phone_empty_tips));
                    return;
                }
                if (!MobileNumberUtil.isMobile(phone)) {
                    showToast(getString(R.string.mobile_phone_error_tips));
                    return;
                }

                nickname = mRegisterNickname.getEditText();
                if (StringUtils.isEmpty(nickname)) {
                    showToast(getString(R.string.nickname_tips));
                    return;
                }

                password = mRegisterPassword.getEditText();
                if (StringUtils.isEmpty(password)) {
                    showToast(getString(R.string.password_empty_tips));
                    return;
                }

                verifycode = mRegisterEditVerifycode.getText().toString();
                if (StringUtils.isEmpty(verifycode)) {
                    showToast(getString(R.string.verifycode_empty_tips));
                    return;
                }
                // Integer.parseInt below throws NumberFormatException for text that is not a
                // decimal int, so every code that isVcode accepts must parse. Leading zeros are
                // lost, so "0123" is sent as 123.
                if (!RegExpValidatorUtils.isVcode(verifycode)) {
                    showToast(getString(R.string.verifycode_error_tips));
                    return;
                }

                mPresenter.register(nickname,phone,password,Integer.parseInt(verifycode),System.currentTimeMillis()/1000);
                break;
            case R.id.user_agreement_btn:  //最终解释权
                // Opens the fixed user-agreement address from WebUrlManager in DSWebActivity.
                startActivity(DSWebActivity.createIntent(getActivity(), WebUrlManager.WEB_USER_AGREEMENT));
                break;
        }
    }

    @Override
    public void registerSuccess(RegisterResultBean registerResultBean) {
        showToast(getString(R.string.register_success));
        resetNull();
        // The host must be a LoginActivity, or this cast throws ClassCastException. getActivity()
        // returns null once the fragment is detached, and the page switch is then skipped.
        LoginActivity activity = (LoginActivity) getActivity();
        if(activity != null){
            activity.setPager(0);
        }
    }

    @Override
    public void registerError(long code, String cont) {

    }

    @Override
    public void onSetVerifyCodeSuccess(String codeId) {
        showToast(getString(R.string.verifycode_send_tips));
        // The countdown starts only after the server confirms the send, so a failed request leaves
        // the button enabled.
        timeCount.start();
    }

    @Override
    public void onSetVerifyCodeError(long code, String cont) {

    }

    @Override
    public void onCheckCodeSuccess() {
    }

    @Override
    public void onCheckCodeError(long code, String cont) {
    }
}
