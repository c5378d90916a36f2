/*
 * Runs the login screen. It reads the phone number and password from two LoginItem rows and checks
 * them locally, then hands them to the presenter's login call. When login succeeds, it asks the
 * presenter for the user's profile using the returned uid and token. When that profile arrives, it
 * stores the user in UserInfoManager, posts a "user_login" event on RxBus and closes the host
 * activity. A single click listener serves both the login button and the password row's right-hand
 * text, which opens the password reset screen.
 */
package com.alvevan.book.nFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hwangjr.rxbus.RxBus;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.customview.LoginItem;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.ResetPasswordPhoneActivity;
import com.alvevan.book.nPresenter.LoginFragmentPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.LoginFragmentPresenterImpl;
import com.alvevan.book.nView.LoginFragmentView;
import com.alvevan.book.utils.MobileNumberUtil;

public class LoginFragment extends IBaseFragment<LoginFragmentPresenter> implements LoginFragmentView {


    /**
     * Both rows are assigned in initView during createView, so they are null until the view has
     * been created.
     */
    private LoginItem phone, password;
    private Button btn;

    public static LoginFragment newInstance(String param1, int param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LoginFragmentPresenter initInjector() {
        return new LoginFragmentPresenterImpl();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_login, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        phone = view.findViewById(R.id.login_phone);
        // A number input type gives the phone field a numeric keyboard; the format is still
        // checked by MobileNumberUtil on submit.
        phone.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        password = view.findViewById(R.id.login_password);
        password.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn = view.findViewById(R.id.login_btn);
        btn.setOnClickListener(listener);
        // The password row's right text shares the button's listener; its clicks arrive with the
        // id R.id.login_item_text and go to the reset-password case.
        password.setRightTextListener(listener);
    }

    @Override
    protected void initData() {

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_btn: {
                    String phoneNumber = phone.getEditText();
                    String pass = password.getEditText();
                    // The checks run in a fixed order and stop at the first failure, so the user
                    // sees one message. Both fields empty gives the combined tip, and an empty
                    // phone wins over an empty password. For example, phone "" and password "abc"
                    // gives mobile_phone_empty_tips.
                    if (StringUtils.isEmpty(phoneNumber) && StringUtils.isEmpty(pass)) {
                        showToast(getString(R.string.mobile_phone_pass_empty_tips));
                        return;
                    }
                    if (StringUtils.isEmpty(phoneNumber)) {
                        showToast(getString(R.string.mobile_phone_empty_tips));
                        return;
                    }
                    if (!MobileNumberUtil.isMobile(phoneNumber)) {
                        showToast(getString(R.string.mobile_phone_error_tips));
                        return;
                    }
                    if (StringUtils.isEmpty(pass)) {
                        showToast(getString(R.string.password_empty_tips));
                        return;
                    }
                    // The timestamp is sent in whole seconds, for example 12345678 ms becomes
                    // 12345.
                    mPresenter.login(phoneNumber, pass, (System.currentTimeMillis() / 1000));
                    break;
                }
                case R.id.login_item_text: {
                    startActivity(new Intent(getActivity(), ResetPasswordPhoneActivity.class));
                    break;
                }
            }
        }
    };

    @Override
    public void onLoginSuccess(UserInfoBean userInfoBean) {
        // A null or empty result ends the flow with no message shown to the user.
        if(ParsingUtils.isEmpty(userInfoBean))return;
        // The profile request is the second step of login and runs only with a non-zero uid and a
        // non-empty token; otherwise nothing further happens.
        if(userInfoBean.getUid() != 0 && StringUtils.isNotEmpty(userInfoBean.getToken())){
            mPresenter.initUserInfo(userInfoBean.getUid(),userInfoBean.getToken());
        }
    }

    @Override
    public void onInitUserInfoSuccess(UserInfoBean userInfoBean) {
        if(ParsingUtils.isNotEmpty(userInfoBean)){
            // The user is stored before the event is posted, so a subscriber that reads
            // UserInfoManager while handling "user_login" already sees the logged-in user.
            UserInfoManager.setUserLogin(userInfoBean);
            RxBus.get().post("user_login",RxBusFlag.UserLoginFlag.login);
            showToast(getString(R.string.login_succese));
            // The fragment may already be detached, in which case getActivity() is null and there
            // is nothing to finish.
            if(getActivity() != null){
                getActivity().finish();
            }
        }
    }


}
