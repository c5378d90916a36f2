/*
 * Shows the settings menu and routes each item to its screen, using UserInfoManager.isLogin() to
 * choose between the target screen and LoginActivity. The logout button is shown only to a
 * logged-in user. Confirming logout clears the login state, posts a "user_logout" event on RxBus
 * for other listeners and re-runs initView so the button hides. initView also serves as the
 * refresh path after loginSuccess, so it has to tolerate being called more than once.
 */
package com.alvevan.book.nActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hwangjr.rxbus.RxBus;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.MineItemView;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nPresenter.SettingPresenter;
import com.alvevan.book.nPresenter.impl.SettingPresenterImpl;
import com.alvevan.book.nView.SettingView;

public class SettingActivity extends IBaseActivity<SettingPresenter> implements SettingView, View.OnClickListener {

    private CommonNavigationBar mCommonNavigationBar;
    private MineItemView mSettingChangePassword;
    private MineItemView mSettingFeedback;
    private MineItemView mSettingAboutUs;
    private Button mSettingLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected SettingPresenter initInjector() {
        return new SettingPresenterImpl();
    }

    /**
     * Looks up the views and attaches this activity as click listener; calling it again repeats
     * the lookups and listener setup, which is how the logout button's visibility is refreshed.
     */
    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarBackListener(this);

        mSettingChangePassword = findViewById(R.id.setting_change_password);
        mSettingChangePassword.setOnClickListener(this);
        mSettingFeedback = findViewById(R.id.setting_feedback);
        mSettingFeedback.setOnClickListener(this);
        mSettingAboutUs = findViewById(R.id.setting_about_us);
        mSettingAboutUs.setOnClickListener(this);

        mSettingLogout = findViewById(R.id.setting_logout);
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (UserInfoManager.isLogin()) {
            mSettingLogout.setVisibility(View.VISIBLE);
        } else {
            mSettingLogout.setVisibility(View.GONE);
        }
        mSettingLogout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_bar_back: {
                finish();
            }
            ;
            break;
            case R.id.setting_about_us: {
                startActivity(new Intent(this, AboutUsActivity.class));
            }
            ;
            break;
            // Password change and feedback both need a logged-in user; otherwise the user is sent
            // to LoginActivity instead.
            case R.id.setting_change_password: {
                if (UserInfoManager.isLogin()) {
                    startActivity(new Intent(this, ChangePasswordActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
            ;
            break;
            case R.id.setting_feedback: {
                if (UserInfoManager.isLogin()) {
                    startActivity(new Intent(this, FeedBackActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
            ;
            break;

            case R.id.setting_logout: {
                // Logout asks for confirmation first; the negative button only closes the dialog
                // and leaves the login state untouched.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.logout_dialog_messasge))
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 退出登录
                                UserInfoManager.setUserLogout();
                                //更新UI
                                RxBus.get().post("user_logout", "logout");
                                // Re-reads the login state after the logout so the logout button's
                                // visibility matches it.
                                initView();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                // The colours are set only after show() because AlertDialog creates its buttons
                // when the dialog is shown; before that getButton returns null.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.logout_sure));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.logout_cancel));
            }

        }
    }

    @Override
    public void loginSuccess() {
        // Refreshes the screen after a login so the logout button appears.
        initView();
    }
}
