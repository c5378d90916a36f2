/*
 * Entry point that opens MainActivity and closes itself, or, when it is not the root of its task,
 * just finishes.
 */
package com.alvevan.book.nActivity;

import android.content.Intent;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.base.IBaseActivity;

/**
 * 入口Activity
 */
public class LauncherActivity extends IBaseActivity {
    @Override
    protected void onCreateActivity() {
        // A non-root launch returns to the existing task without starting MainActivity again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }
}
