package com.alvevan.book;

import android.app.Activity;
import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.rensalin.commoncontrol.CommonApplication;
import com.rensalin.commoncontrol.view.RestartForeground;
import com.alvevan.book.daoImpl.DaoManager;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nActivity.GuideActivity;
import com.alvevan.book.nActivity.LauncherActivity;
import com.alvevan.book.nActivity.WelcomeActivity;
import com.alvevan.book.wxapi.CallbackActivity;
import com.umeng.message.PushAgent;

/**
 * The app's Application. It sets up the network layer, the downloader, the database and push
 * when the process starts, and brings back the welcome screen when the app returns to the
 * foreground after more than getAwakenTime() in the background.
 */
public class NovelApplication extends CommonApplication {

    private static NovelApplication instance;

    /**
     * False until a screen has stopped. Until then a start is the cold start, whose welcome screen
     * MainActivity opens itself once its permissions are granted.
     */
    private boolean wasInBackground;

    public static NovelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before the base class runs, so anything it reaches already finds this instance.
        instance = this;
        super.onCreate();

        HttpManager.initHttp();
        // MainPresenterImpl and BookReaderActivity download through FileDownloader.getImpl().
        FileDownloader.setup(this);
        // Opens the database of the stored account (Common.db until someone logs in).
        DaoManager.getInstance();
        PushAgent.getInstance(this);

        registerActivityLifecycleCallbacks(new RestartForeground() {
            @Override
            public void onActivityStopped(Activity activity) {
                wasInBackground = true;
            }
        });
        // Screens that must not bring the welcome screen back when the app returns to them.
        addHideRecommendActivity(LauncherActivity.class);
        addHideRecommendActivity(WelcomeActivity.class);
        addHideRecommendActivity(GuideActivity.class);
        // Opened by the QQ wallet app when a payment returns.
        addHideRecommendActivity(CallbackActivity.class);
    }

    /**
     * CommonApplication calls this when the app comes back to a screen not filtered above after
     * more than the awaken time in the background, and on the cold start, which is left to
     * MainActivity. The welcome screen opens over that screen and finishes back to it.
     */
    @Override
    protected void showForeground() {
        if (!wasInBackground) {
            return;
        }
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
