/*
 * Prepares an upgrade-download notification without posting it. On Android O and later it
 * registers a high-importance channel and fills a NotificationCompat builder; otherwise it fills a
 * platform Notification.Builder. The manager and builder are handed to the caller's listener,
 * which decides what to add and when to notify, and with a null listener nothing is shown.
 */
package com.alvevan.book.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

public class NoticeManager {

    public static final String NOTICE_CHANNEL_CODE = "version_upgrade";

    /**
     * ticker serves as the status-bar ticker and, on O and later, as the channel's user-visible
     * name; on that path ricon is used for both the small and large icon.
     */
    public static void UpgradeDownloadNotice(Context activity, String ticker,String tabName, String content, int ricon, final NoticeEventListener eventListener){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationManager notificationManager = createNoticeChannel(activity,NOTICE_CHANNEL_CODE,ticker,NotificationManager.IMPORTANCE_HIGH);
            NotificationCompat.Builder nb = new NotificationCompat.Builder(activity,NOTICE_CHANNEL_CODE)
                    .setTicker(ticker) //手机状态栏的提示
                    .setSmallIcon(ricon) //设置通知图标
                    .setContentTitle(tabName)//设置通知内容的标题
                    .setContentText(content) //设置通知内容
                    .setWhen(System.currentTimeMillis()).setLargeIcon(BitmapFactory.decodeResource( //创建一个Bitmap
                            activity.getResources(), ricon)) //设置通知icon
                    .setAutoCancel(true);

            // Only EventCompat is called on this path and only Event on the other, so a listener
            // must handle both.
            if(eventListener!=null) eventListener.EventCompat(notificationManager,nb);
        }else{
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The legacy builder also turns on the default notification light, which the compat
            // path doesn't set.
            Notification.Builder  nb = new Notification.Builder(activity)
                    .setTicker(ticker) //手机状态栏的提示
                    .setSmallIcon(ricon) //设置通知图标
                    .setContentTitle(tabName)//设置通知内容的标题
                    .setContentText(content) //设置通知内容
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setDefaults(Notification.DEFAULT_LIGHTS).setAutoCancel(true);

            if(eventListener!=null) eventListener.Event(notificationManager,nb);
        }
    }

    /**
     * Called only from the O branch; repeated calls with the same id reuse the existing channel
     * rather than adding another.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationManager createNoticeChannel(Context context,String id,String name,int importance){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(id,name,importance);
        notificationManager.createNotificationChannel(notificationChannel);
        return notificationManager;
    }



    public interface NoticeEventListener{
        void Event(NotificationManager notificationManager, Notification.Builder nb);
        void EventCompat(NotificationManager notificationManager, NotificationCompat.Builder nb);
    }
}
