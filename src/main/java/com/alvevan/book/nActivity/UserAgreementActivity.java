/*
 * Shows the user agreement layout as a static screen with no presenter and no interaction.
 */
package com.alvevan.book.nActivity;

import android.os.Bundle;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;

public class UserAgreementActivity extends IBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
    }

    @Override
    protected void onCreateActivity() {

    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }
}
