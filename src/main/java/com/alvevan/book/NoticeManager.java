/*
 * Sends an upgrade-notice request to a listener supplied by the caller, choosing the callback by
 * platform level. Android 8.0 (API 26) and later get EventCompat, and older releases get Event.
 * Both callbacks receive null for the manager and builder arguments, so the listener has to build
 * and post any notice on its own. A private helper can register a notification channel with the
 * system service, which those newer levels require.
 */
package com.alvevan.book;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

public class NoticeManager {

    /**
     * 定义通知渠道标识
     */
    public static final String NOTICE_CHANNEL_CODE = "version_upgrade";

    /**
     * 版本升级通知栏提示
     *
     * @param activity
     * @param ticker           系统显示标题
     * @param tabName          标题
     * @param content          内容
     * @param ricon            通知栏icon
     * @param noticeEventListener
     */
    public static void UpgradeDownloadNotice(Context activity,
                                             String ticker,
                                             String tabName,
                                             String content,
                                             int ricon,
                                             NoticeEventListener noticeEventListener) {
        // Notification channels exist from API 26 on, so that level and above take the compat
        // callback, which carries a NotificationCompat.Builder type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When the listener is null, the whole call does nothing on either branch.
            if (noticeEventListener != null){
                noticeEventListener.EventCompat(null,null);
            }
        }else{
            if (noticeEventListener != null){
                noticeEventListener.Event(null, null);
            }

        }
    }

    /**
     * 创建一个通知渠道
     *
     * @param context          上下文
     * @param NotificationName 通知渠道id
     * @param channelName      通知渠道名称
     * @param importance       通知渠道重要性级别
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationManager createNoticeChannel(Context context,
                                                           String NotificationName,
                                                           String channelName,
                                                           int importance) {
        // Gets the system notification service, registers a channel with the given id, name and
        // importance, and returns the service so the caller can post to that channel.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(NotificationName, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        return notificationManager;
    }

    /**
     * An implementer must provide both methods, and each UpgradeDownloadNotice call fires exactly
     * one of them, picked by SDK level. Both arguments may be null, as the shown caller passes
     * null for each.
     */
    public interface NoticeEventListener {
        /**
         * android 8.0以下的回调
         *
         * @param manage
         * @param builder
         */
        void Event(NotificationManager manage, Notification.Builder builder);

        /**
         * android 8.0 的回调
         *
         * @param manager
         * @param compat
         */
        void EventCompat(NotificationManager manager, NotificationCompat.Builder compat);
    }
}
