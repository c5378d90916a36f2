/*
 * Shows an app upgrade prompt that fills version name, size and update notes from a
 * ServiceConfig_VersionUpgrade and moves one upgrade button through the states of UpgradeEvent.
 * onCreate inflates the layout and finds the views, then initEvent wires the clicks and sets the
 * first state. Outside code can call setUpgradeEvent afterwards to show download progress. Ignore
 * only dismisses the dialog; upgrade hides ignore and hands the upgrade button to the
 * UpgradeVersionListener.
 */
package com.alvevan.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.R;
import com.alvevan.book.bean.ServiceConfig_VersionUpgrade;
import com.alvevan.book.listener.UpgradeEvent;
import com.alvevan.book.nActivity.MainActivity;

/**
 * Describe: app版本升级窗口
 */
public class DialogUpgradeVersion extends Dialog {
    private TextView versionName, versionSize, versionContent,
            buttonIgnore, buttonUpgrade;
    private float dialogScale = 0.8f;//屏幕宽度的0.8倍
    private MainActivity activity;
    private boolean hideIgnore;//是否隐藏忽略按钮
    private boolean isCancel;//按返回键是否只关闭弹窗，否则退出应用
    private UpgradeVersionListener upgradeVersionListener;
    private ServiceConfig_VersionUpgrade versionUpgrade;

    public DialogUpgradeVersion(@NonNull Context context, ServiceConfig_VersionUpgrade versionUpgrade, boolean hideIgnore, UpgradeVersionListener upgradeVersionListener) {
        super(context, R.style.dialog);
        // The dialog must be built from a MainActivity, or this cast throws ClassCastException.
        // The activity supplies the format strings and the exit() call used on back press.
        this.activity = (MainActivity) context;
        this.versionUpgrade = versionUpgrade;
        this.upgradeVersionListener = upgradeVersionListener;
        this.hideIgnore = hideIgnore;
        this.isCancel = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_version_upgrade, null);
        setContentView(view);
        // Taps outside the window do not close the dialog, so it closes only through ignore, back
        // press or code.
        setCanceledOnTouchOutside(false);
        transparentDialog(dialogScale, Gravity.CENTER);
        versionName = findViewById(R.id.version_upgrade_vname);
        versionSize = findViewById(R.id.version_upgrade_appsize);
        versionContent = findViewById(R.id.version_upgrade_content);
        buttonIgnore = findViewById(R.id.version_upgrade_ignore);
        buttonUpgrade = findViewById(R.id.version_upgrade_immediately);
        initEvent();
    }

    private void initEvent() {
        buttonIgnore.setVisibility(hideIgnore ? View.GONE : View.VISIBLE);
        buttonIgnore.setOnClickListener(buttonListener);
        buttonUpgrade.setOnClickListener(buttonListener);
        // With a null versionUpgrade the views keep their layout text, and the upgrade button gets
        // no state tag until setUpgradeEvent is called.
        if (versionUpgrade != null) {
            // Each field is written only when it is non-empty, so a blank value leaves the
            // layout's default text in place.
            if (!StringUtils.isEmpty(versionUpgrade.getNew_version_name())) {
                versionName.setText(activity.getString(R.string.version_upgrade_code, versionUpgrade.getNew_version_name()));
            }
            if (!StringUtils.isEmpty(versionUpgrade.getVersion_size())) {
                versionSize.setText(activity.getString(R.string.version_upgrade_size, versionUpgrade.getVersion_size()));
            }
            if (!StringUtils.isEmpty(versionUpgrade.getUpdate_info())) {
                versionContent.setText(versionUpgrade.getUpdate_info());
            }
            setUpgradeEvent(UpgradeEvent.init);
        }
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.version_upgrade_ignore:
                    dismiss();
                    break;
                case R.id.version_upgrade_immediately:
                    // initEvent runs only once, from onCreate, so after upgrade is tapped ignore
                    // stays hidden even if the state later returns to init or wrong.
                    buttonIgnore.setVisibility(View.GONE);
                    if (upgradeVersionListener != null) {
                        // The listener gets the button itself, and its tag holds the current
                        // UpgradeEvent, so it can tell which state was tapped.
                        upgradeVersionListener.upgrade(buttonUpgrade);
                    }
                    break;
            }
        }
    };

    /**
     * buttonUpgrade is assigned in onCreate, so calling this before the dialog is created throws
     * NullPointerException. Only download disables the button.
     */
    public void setUpgradeEvent(UpgradeEvent upgradeEvent) {
        buttonUpgrade.setTag(upgradeEvent);
        switch (upgradeEvent) {
            case init:
                buttonUpgrade.setEnabled(true);
                buttonUpgrade.setText(R.string.immediately_upgrade);
                break;
            case download:
                buttonUpgrade.setEnabled(false);
                buttonUpgrade.setText(R.string.download_loading);
                break;
            case paused:
                buttonUpgrade.setEnabled(true);
                buttonUpgrade.setText(R.string.paused);
                break;
            case install:
                buttonUpgrade.setEnabled(true);
                buttonUpgrade.setText(R.string.download_install);
                break;
            case wrong:
                buttonUpgrade.setEnabled(true);
                buttonUpgrade.setText(R.string.wrong);
                break;
        }
    }

    /**
     * 设置透明Dialog
     *
     * @param scale   宽度是屏幕的多少，小于1，dialogScale=0.8f ;
     * @param gravity dialog位置，居中就是Gravity.CENTER；
     */
    private void transparentDialog(float scale, int gravity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Only the width changes. For example, widthPixels 1080 with scale 0.8 gives 864.
        lp.width = (int) (d.widthPixels * scale);
        dialogWindow.setGravity(gravity);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // While isCancel is false, back press leaves through activity.exit() instead of closing
        // only this dialog.
        if (isCancel) {
            super.onBackPressed();
        } else {
            activity.exit();
        }
    }

    public interface UpgradeVersionListener {
        void upgrade(TextView textView);
    }
}
