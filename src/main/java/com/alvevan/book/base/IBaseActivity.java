/*
 * Gives activities a shared base. It registers with RxBus on creation and unregisters on
 * destruction, reports resume and pause to Umeng analytics, applies AutoSize density, and styles
 * the status and navigation bars through ImmersionBar, with the style chosen by overriding
 * ImmersionBarStates. Runtime permissions are keyed by the codes 111 (phone state), 112 (storage),
 * 113 (write settings) and 114 (camera). permissionRequestCheck hands a code to the
 * PermissionsDispatcher helper: a grant ends in the permissionRequestNeeds hook, a plain denial
 * shows a toast, and a never-ask-again denial opens a dialog that leads to system settings.
 */
package com.alvevan.book.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.com.quarito.widget.permission.PermissionsCheck;
import cn.com.quarito.widget.simple.BaseActivity;
import cn.com.quarito.widget.simple.IPresenter;
import cn.com.quarito.widget.simple.iPermissionView;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.alvevan.book.dialog.CommonDialogControl;
import com.alvevan.book.utils.ToastUtils;
import com.zhouyou.http.exception.ServerException;

import me.jessyan.autosize.AutoSize;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class IBaseActivity<T extends IPresenter> extends BaseActivity<T> implements iPermissionView {

    /**
     * Kept from onCreate so subclasses can read the restore bundle later; it is null on a fresh
     * start.
     */
    protected Bundle savedInstanceState;
    /**
     * Created lazily by initImmersionBar and reused on every later re-application; it is destroyed
     * in onDestroy.
     */
    protected ImmersionBar mImmersionBar;
    protected CommonDialogControl dialogControl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState=savedInstanceState;

        // Registering lets the @Subscribe method below receive serverException events; onDestroy
        // unregisters, so the bus no longer refers to this activity.
        RxBus.get().register(this);
        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void initImmersion() {
        // isImmersionBarEnabled comes from the base class; when it is false, no bar styling is
        // applied here and onDestroy skips destroying the bar.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    protected void initImmersionBar(){ //状态栏沉浸式
        // Reusing the same ImmersionBar means onRestart and configuration changes re-apply the
        // style instead of building a new bar object.
        if(mImmersionBar==null){
            mImmersionBar=ImmersionBar.with(this);
        }
        ImmersionEvent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the bar style when the activity returns from the stopped state;
        // onConfigurationChanged below does the same.
        initImmersion();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initImmersion();
    }

    protected void ImmersionEvent() {
        // common keeps the bars visible with dark status-bar icons. Where the device cannot show
        // dark icons, the two-argument form also passes the alpha from setStatusBarBackground, 0.2
        // by default, for the status bar.
        switch (ImmersionBarStates()) {
            case common:
                if (ImmersionBar.isSupportStatusBarDarkFont()) {
                    mImmersionBar.statusBarDarkFont(true).init();
                }else{
                    mImmersionBar.statusBarDarkFont(true, setStatusBarBackground()).init();
                }
                break;
            case welcome:
                if (ImmersionBar.hasNavigationBar(this)) {
                    //隐藏虚拟导航栏并沉浸式
                    mImmersionBar.transparentBar()
                            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                            .init();
                } else {
                    // 只沉浸式
                    mImmersionBar.transparentBar().init();
                }
                break;
            // read hides both system bars when a navigation bar exists and otherwise hides only
            // the status bar, giving a full-screen page; welcome hides only the navigation bar.
            case read:
                if (ImmersionBar.hasNavigationBar(this)) {
                    //隐藏虚拟导航栏并沉浸式
                    mImmersionBar.transparentBar()
                            .hideBar(BarHide.FLAG_HIDE_BAR)
                            .init();
                } else {
                    // 只沉浸式
                    mImmersionBar.transparentBar().hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
                }
                break;
        }
    }

    // 设置默认状态栏的透明度
    protected float setStatusBarBackground() {
        return 0.2f;
    }

    public enum ImmersionBarEvent {
        common,
        welcome,
        read
    }

    /**
     * Subclasses override this to pick welcome or read; the default is common.
     */
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.common;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // This runs for each view the inflater creates, so AutoSize sets the global density before
        // any view is built.
        AutoSize.autoConvertDensityOfGlobal(this);//如果没有自定义需求用这个方法
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        if (isImmersionBarEnabled() && mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Subscribe(
            tags = {
                    @Tag("serverException")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void ServerException(ServerException e) {
        // The error code and message are joined with no separator; for example, code 401 and
        // message "x" show "401x".
        showToast(e.getErrCode() + e.getMessage()); //错误默认显示, 子类可以进行针对性处理如登陆状态失效退出该页面直接回到登陆页面..
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onResume and onPause pair lets Umeng analytics measure how long each activity is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    //Tost提示
    public void showToast(int rContent) {
        // The string resource id is resolved first, so rContent must be a valid string id.
        ToastUtils.showToast(this, getString(rContent));

    }

    public void showToast(String content) {
        ToastUtils.showToast(this, content);
    }

    @Override
    protected void bindView() {
        // Created during view binding; getDialogControl also creates it if a caller needs it
        // before bindView has run.
        dialogControl=new CommonDialogControl(this);
    }

    protected CommonDialogControl getDialogControl(){
        if(dialogControl==null){
            dialogControl=new CommonDialogControl(this);
        }

        return dialogControl;
    }

    /**
     * 权限工具相关
     */

    @Override
    public void permissionRequestCheck(int permission) {
        //改变权限监测的时候在这里
        switch (permission) {
            // Subclasses start a check here. Each code runs the matching dispatcher check, which
            // calls the *Needs method at once if the permission is already granted and otherwise
            // requests it. Codes other than 111 to 114 are ignored.
            case 111:
                //获取手机状态
                IBaseActivityPermissionsDispatcher.phoneStateNeedsWithPermissionCheck(this);
                break;
            case 112:
                //手机存储
                IBaseActivityPermissionsDispatcher.storageNeedsWithPermissionCheck(this);
                break;
            case 113:
                //手机设置权限
                IBaseActivityPermissionsDispatcher.settingsNeedsWithPermissionCheck(this);
                break;
            case 114:
                //手机拍照
                IBaseActivityPermissionsDispatcher.takeCameraNeedsWithPermissionCheck(this);
                break;
        }
    }

    /**
     * Empty hook reached once a permission is granted, or when a settings screen returns with one
     * of the codes 111 to 114; subclasses override it to continue the guarded action.
     */
    @Override
    public void permissionRequestNeeds(int permission) {
        //改变权限监测的时候在这里

    }

    @Override
    public void permissionRequestDenied(String content) {
        showToast(content);
    }

    public void permissionRequestSetting(String content,String permissionCat,int code) {
        // Done dismisses the dialog and passes the permission name and request code to
        // PermissionsCheck.requestPermissionSetting; cancel only dismisses it.
        getDialogControl().showDialog("权限授权",content,"取消","设置",new CommonDialogControl.DialogButtonListener() {
            @Override
            public void cancelListener() {
                getDialogControl().dismiss();
            }

            @Override
            public void doneListener() {
                getDialogControl().dismiss();
                PermissionsCheck.requestPermissionSetting(IBaseActivity.this, permissionCat,code);
            }
        });
    }

    @Override
    public void permissionRequestNever(int permission) {
        //改变权限监测的时候在这里
        switch (permission) {
            // Reached when the user chose never to ask again. Codes 111, 112 and 114 use the
            // shared settings dialog, while 113 builds its own, because the right to write system
            // settings is granted on a separate system screen.
            case 111:
                //获取手机状态
                permissionRequestSetting("您拒绝了获取手机状态,是否去系统设置获取手机状态权限?", Manifest.permission.READ_PHONE_STATE, 111);
                break;
            case 112:
                //手机存储
                permissionRequestSetting("您拒绝了开放手机存储,是否去系统设置打开SD卡读写权限?", Manifest.permission.READ_EXTERNAL_STORAGE, 112);
                break;
            case 113:
                //系统更改设置权限
                getDialogControl().showDialog("系统设置","亲!您还未开放应用设置权限,是否需要去设置?","取消","设置",new CommonDialogControl.DialogButtonListener() {
                    @Override
                    public void cancelListener() {
                        getDialogControl().dismiss();
                    }

                    @Override
                    public void doneListener() {
                        getDialogControl().dismiss();
                        // Opens the system page for this app's modify-system-settings permission;
                        // the result comes back to onActivityResult under code 113.
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 113);
                    }
                });
                break;
            case 114:
                //手机拍照
                permissionRequestSetting("您拒绝了获取照相权限,是否去系统设置照相权限?", Manifest.permission.CAMERA, 114);
                break;
        }
    }

    /**
     * 手机状态
     */

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void phoneStateNeeds() {
        permissionRequestNeeds(111);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the dispatcher lets it run the matching granted, denied or never-ask-again
        // method for the request.
        IBaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * proceed re-issues the request at once, without showing any explanation to the user.
     */
    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void phoneStateRationale(final PermissionRequest request) {
        //用户拒绝后验证当前权限(可以根据不同需求去创建验证方式) 如果在点击询问没有勾选不在提示则会执行onPermissionDenied方法,如果拒绝并勾选不再提示onNeverAskAgain方法(在这里引导至权限设置)
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void phoneStateDenied() {
        //拒绝权限回调
        permissionRequestDenied("您拒绝了获取手机状态!");
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void phoneStateNever() {
        permissionRequestNever(111);
    }

    /**
     * 存储
     */

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void storageNeeds() {
        // Runs only when both storage permissions are granted.
        permissionRequestNeeds(112);

    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void storageRationale(final PermissionRequest request) {
        //用户拒绝后验证当前权限(可以根据不同需求去创建验证方式) 如果在点击询问没有勾选不在提示则会执行onPermissionDenied方法,如果拒绝并勾选不再提示onNeverAskAgain方法(在这里引导至权限设置)
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void storageOnDenied() {
        permissionRequestDenied("您拒绝了开放手机存储!");

    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void storageAgain() {
        permissionRequestNever(112);

    }


    /**
     * 手机设置权限
     */

    @NeedsPermission({Manifest.permission.WRITE_SETTINGS})
    void settingsNeeds() {
        // WRITE_SETTINGS is a special permission, so the dispatcher checks and requests it through
        // the system write-settings screen rather than the usual runtime dialog.
        permissionRequestNeeds(113);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 111 to 114 come back from the settings screens opened above and go straight to the
        // permissionRequestNeeds hook; any other code goes to the dispatcher's own result
        // handling.
        switch (requestCode) {
            case 111://获取手机状态
                permissionRequestNeeds(requestCode);
                break;
            case 112: //存储
                permissionRequestNeeds(requestCode);
                break;
            case 113:
                permissionRequestNeeds(requestCode);
                break;
            case 114:
                permissionRequestNeeds(requestCode);
                break;
            default:
                IBaseActivityPermissionsDispatcher.onActivityResult(this, requestCode);
                break;
        }
    }

    @OnShowRationale({Manifest.permission.WRITE_SETTINGS})
    void settingsRationale(final PermissionRequest request) {
        //用户拒绝后验证当前权限(可以根据不同需求去创建验证方式) 如果在点击询问没有勾选不在提示则会执行onPermissionDenied方法,如果拒绝并勾选不再提示onNeverAskAgain方法(在这里引导至权限设置)
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_SETTINGS})
    void settingsDenied() {
        permissionRequestDenied("您拒绝开放手机设置!");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_SETTINGS})
    void settingsNever() {
        permissionRequestNever(113);
    }

    /**
     * 照相
     */

    @NeedsPermission(Manifest.permission.CAMERA)
    void takeCameraNeeds() {
        permissionRequestNeeds(114);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void takeCameraOnShow(final PermissionRequest request) {
        //用户拒绝后验证当前权限(可以根据不同需求去创建验证方式) 如果在点击询问没有勾选不在提示则会执行onPermissionDenied方法,如果拒绝并勾选不再提示onNeverAskAgain方法(在这里引导至权限设置)
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void takeCameraOnDenied() {
        permissionRequestDenied("您拒绝开放照相权限!");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void takeCameraOnNeverAsk() {
        permissionRequestNever(114);
    }

}
