/*
 * Shows the app version and opens the user agreement or company profile pages in DSWebActivity;
 * the back button closes the screen. onCreate sets the layout and then calls initView, which binds
 * the views and routes every click to onClick, so the views only exist after setContentView. No
 * presenter is used: onCreateActivity is empty and initInjector returns null.
 */
package com.alvevan.book.nActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.quarito.widget.simple.IPresenter;

import com.gyf.barlibrary.ImmersionBar;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.customview.MineItemView;
import com.alvevan.book.h5.DSWebActivity;
import com.alvevan.book.manager.WebUrlManager;
import com.alvevan.book.utils.ApplyUtil;

public class AboutUsActivity extends IBaseActivity implements View.OnClickListener {

    private RelativeLayout navigationBar;
    private RelativeLayout mBackBtn;
    private TextView mAuVersion;
    private MineItemView mUserAgreement;
    private MineItemView mCompanyProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    private void initView() {
        navigationBar = findViewById(R.id.navigation_bar);
        // Lets ImmersionBar make room for the status bar above the custom navigation bar, since
        // the screen draws under it.
        ImmersionBar.setTitleBar(this, navigationBar);
        mBackBtn = findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mAuVersion = findViewById(R.id.au_version);
        // Prefixes the version name with "v", so a version name of 1.2.0 is shown as v1.2.0.
        mAuVersion.setText("v" + ApplyUtil.getVersionName());

        mUserAgreement = findViewById(R.id.user_agreement);
        mCompanyProfile = findViewById(R.id.company_profile);

        mUserAgreement.setOnClickListener(this);
        mCompanyProfile.setOnClickListener(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Light status bar text, to suit this screen's header.
        mImmersionBar.statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onClick(View view) {
        // Each of the three clickable views registered in initView has its own case here, and any
        // other id is ignored.
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.user_agreement:
                // Both pages open in DSWebActivity using URLs fixed when WebUrlManager loads.
                startActivity(DSWebActivity.createIntent(this, WebUrlManager.WEB_USER_AGREEMENT));
                break;
            case R.id.company_profile:
                startActivity(DSWebActivity.createIntent(this, WebUrlManager.WEB_COMPANY));
                break;
        }
    }
}
