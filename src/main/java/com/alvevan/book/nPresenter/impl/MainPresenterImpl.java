/*
 * Presenter for the main screen that bridges the view with the network layer and the RxBus event
 * bus. It refreshes the logged-in user's profile, loads the service configuration, fetches
 * activity details and downloads and installs version upgrades. The profile refresh runs on an
 * explicit call or on a "user_info_change" event, and on success it posts "user_login" so other
 * presenters can react. Network results are observed on the Android main thread before they touch
 * mView or post events. The upgrade download reports its state to a DownloadViewHolder that
 * travels as the download task's tag, and to an optional UpgradeClickListener.
 */
package com.alvevan.book.nPresenter.impl;

import android.util.Log;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.alvevan.book.bean.ActivityDetailResultBean;
import com.alvevan.book.bean.BookShelfBean;
import com.alvevan.book.bean.ServiceConfig;
import com.alvevan.book.bean.ServiceConfig_VersionUpgrade;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.constants.FileConstants;
import com.alvevan.book.downloader.DownloadViewHolder;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.listener.UpgradeClickListener;
import com.alvevan.book.listener.UpgradeEvent;
import com.alvevan.book.manager.ServiceConfigManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.nPresenter.MainPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.MainView;
import com.alvevan.book.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class MainPresenterImpl extends BasePresenterImpl<MainView> implements MainPresenter {
    private static final String TAG = "MainPresenterImpl";

    @Override
    public void loadData() {

    }

    @Override
    public void joinShelf(BookShelfBean novel) {

    }

    @Override
    public void removeShelf(BookShelfBean novel) {

    }

    @Override
    public void refreshShelf() {

    }

    @Override
    public void mainPageChange(int index) {
        // The index is sent as a string, so page 2 goes out as "2" on the "main_page_change" tag,
        // and subscribers must parse it back to a number.
        RxBus.get().post("main_page_change", "" + index);
    }

    /**
     * Runs on the main thread when a HomePageFlag is posted on "change_main_page" and switches the
     * view to the page that flag carries; mView is used directly, so the view must still be
     * attached when the event arrives.
     */
    @Subscribe(tags = {@Tag("change_main_page")}, thread = EventThread.MAIN_THREAD)
    public void changePage(RxBusFlag.HomePageFlag pageFlag) {
        mView.changePage(pageFlag.getPage());
    }

    @Override
    public void updateUserInfo() {
        // The explicit call and the "user_info_change" event share one path, so a refresh behaves
        // the same whichever way it is triggered.
        changeUserInfo();
    }

    /**
     * ReaderPaymentChapterPresenterImpl posts AccountInfoChangeFlag.COIN on this tag after a
     * chapter purchase, so a purchase leads here and refreshes the stored profile.
     */
    @Subscribe(tags = {@Tag("user_info_change")}, thread = EventThread.MAIN_THREAD)
    public void accountInfoChange(RxBusFlag.AccountInfoChangeFlag changeFlag) {
        changeUserInfo();
    }

    /**
     * 个人信息跟新
     */
    private void changeUserInfo() {

        // A guest has no uid or token to send, so no request is made and no "user_login" event is
        // posted.
        if (!UserInfoManager.isLogin()) {
            return;
        }
        UserInfoBean userLogin = UserInfoManager.getUserLogin();
        // The request uses the stored login's uid and token; it subscribes on a new thread and
        // delivers on the main thread, so onNext can post events and reach UI code.
        HttpManager.initUserInfo(userLogin.getUid(), userLogin.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean infoBean) {
                        // An empty response is ignored. A non-empty one replaces the stored user
                        // info first and then posts UserLoginFlag.update, so "user_login"
                        // subscribers such as MineFragmentPresenterImpl read the new data.
                        if (ParsingUtils.isNotEmpty(infoBean)) {
                            UserInfoManager.updateUserInfo(infoBean);
                            RxBus.get().post("user_login", RxBusFlag.UserLoginFlag.update);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown; the stored user info stays as it was
                        // and no event is posted.
                        HttpErrorToastUtils.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取配置信息
     */
    @Override
    public void getServiceConfig() {

        // The config request runs on a new thread and its result is delivered on the main thread.
        HttpManager.initServiceConfig()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ServiceConfig>() {
                    @Override
                    public void onNext(ServiceConfig config) {
                        Log.d(TAG, "onNext: serviceConfig ");
                        // Each outcome posts one "service_config_init" event: normal after a
                        // non-null config is saved, wrong for a null config. The upgrade check
                        // runs only when the view is attached and the config carries version data.
                        if (config != null) {
                            //保存配置
                            ServiceConfigManager.saveConfig(config);
                            //执行版本升级检查
                            if (mView != null && config.getVersion() != null)
                                mView.checkVersionUpgrade(config.getVersion());
                            //执行初始化成功回调
                            RxBus.get().post("service_config_init", RxBusFlag.ServiceConfigFlag.normal);
                        } else {
                            //执行初始化失败回调
                            RxBus.get().post("service_config_init", RxBusFlag.ServiceConfigFlag.wrong);
                        }
                    }

                    // A failed request also posts wrong, so a listener waiting for
                    // "service_config_init" hears back whether the fetch worked or not.
                    @Override
                    public void onError(Throwable e) {
                        //执行初始化失败回调
                        RxBus.get().post("service_config_init", RxBusFlag.ServiceConfigFlag.wrong);
                    }
                });
    }

    @Override
    public ServiceConfig_VersionUpgrade currentVersionUpgrade() {
        return null;
    }

    /**
     * 下载新版本
     */
    @Override
    public void downloadVersionUpgrade(final MainActivity activity, final ServiceConfig_VersionUpgrade upgrade, final DownloadViewHolder viewHolder, final UpgradeClickListener upgradeClickListener) {

        //获取url
        String url = upgrade.getUrl_version();

        //获取文件名，并创建文件
        String apkFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        File destFile = new File(FileConstants.inspectFile(FileConstants.versionUpgrade), apkFileName);

        // setForceReDownload(true) fetches again even if the target file already exists. The view
        // holder is stored as the task tag, and every callback below reads it back from the task.
        FileDownloader.getImpl().create(upgrade.getUrl_version())
                .setPath(destFile.getAbsolutePath())
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setForceReDownload(true)
                .setTag(viewHolder)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The pending callback both marks the holder as pending and tells the
                        // listener that a download has started.
                        DownloadViewHolder holder = (DownloadViewHolder) task.getTag();
                        holder.updatePending(task);
                        if (upgradeClickListener != null) {
                            upgradeClickListener.upgradeEvent(UpgradeEvent.download);
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        DownloadViewHolder holder = (DownloadViewHolder) task.getTag();
                        // Byte counts and the library's measured speed are passed straight to the
                        // holder, which computes the displayed progress.
                        holder.updateProgress(soFarBytes,totalBytes, task.getSpeed());
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // On completion the steps run in this order: notify the view, start
                        // installing destFile, update the holder, then hand the same file to the
                        // listener.
                        if (mView != null)
                            mView.versionUpgradeDownloadCompleted();
                        installNewVersion(activity, destFile);
                        DownloadViewHolder holder = (DownloadViewHolder) task.getTag();
                        holder.updateCompleted(task);
                        if (upgradeClickListener != null) {
                            upgradeClickListener.upgradeCompleted(destFile);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        DownloadViewHolder holder = (DownloadViewHolder) task.getTag();
                        holder.updatePaused(task);
                        if (upgradeClickListener != null) {
                            upgradeClickListener.upgradeEvent(UpgradeEvent.paused);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        DownloadViewHolder holder = (DownloadViewHolder) task.getTag();
                        // Both error and warn (below) report UpgradeEvent.wrong to the listener,
                        // so the listener cannot tell them apart; only the holder gets the
                        // Throwable and the speed.
                        holder.updateError(e, task.getSpeed());
                        if (upgradeClickListener != null) {
                            upgradeClickListener.upgradeEvent(UpgradeEvent.wrong);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        DownloadViewHolder holder = (DownloadViewHolder) task.getTag();
                        holder.updateWarn();
                        if (upgradeClickListener != null) {
                            upgradeClickListener.upgradeEvent(UpgradeEvent.wrong);
                        }
                    }
                }).start();
    }

    @Override
    public void installNewVersion(MainActivity activity, File file) {
        // Installation is delegated to CommonUtils.openFileApk with the activity as context; it is
        // also called from the download's completed callback.
        CommonUtils.openFileApk(activity, file);
    }

    @Override
    public void getActivityDetail() {
        // Only observeOn is set here, so the request runs on whatever thread
        // HttpManager.activityIndex uses, and only the result is delivered on the main thread.
        HttpManager.activityIndex()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityDetailResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActivityDetailResultBean activityDetailResultBean) {
                        // The view is updated only when both the result and its info are
                        // non-empty. Errors are dropped without any feedback.
                        if (ParsingUtils.isNotEmpty(activityDetailResultBean) && ParsingUtils.isNotEmpty(activityDetailResultBean.getInfo())) {
                            mView.activityIndex(activityDetailResultBean.getInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
