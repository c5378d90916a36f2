/*
 * Reports download stages on a NotificationCompat notification and a TextView, logging each
 * callback under TAG. Each stage changes the shared builder and posts it again under noticeId,
 * which replaces the previous notification. The notification part runs only when both manager and
 * builder were given, and the view part only when a view was. On completion the view switches to
 * an install label and is enabled again.
 */
package com.alvevan.book.downloader;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.alvevan.book.base.IBaseActivity;

import java.lang.ref.WeakReference;

public class DownloadViewHolderCompat extends DownloadViewHolder {
    private static final String TAG = "DownloadViewHolderCompa";

    private TextView view;
    private NotificationCompat.Builder compatBuilder;

    public DownloadViewHolderCompat(WeakReference<IBaseActivity> weakReferenceContext, TextView view, NotificationManager notificationManager, int noticeId, NotificationCompat.Builder compatBuilder) {
        super(weakReferenceContext, notificationManager, noticeId);
        this.compatBuilder = compatBuilder;
        this.view = view;
    }

    public DownloadViewHolderCompat(WeakReference<IBaseActivity> weakReferenceContext, TextView view) {
        super(weakReferenceContext);
        this.view = view;
    }

    @Override
    public void updateProgress(int sofarBytes, int totalBytes, int speed) {
        Log.d(TAG, "updateProgress: ");
        if (notificationManager != null && compatBuilder != null) {
            // A total of zero or below skips the notification update entirely. Speed is shown as
            // its raw number followed by B/s.
            if (totalBytes > 0) {
                compatBuilder.setProgress(totalBytes, sofarBytes, false);
                compatBuilder.setContentText(String.format("%dB/s", speed));
                notificationManager.notify(noticeId, compatBuilder.build());
            }
        }
        if (view != null) {
            // Bytes become MB with two decimals: 5242880 bytes shows " 5.00MB ". Unlike the Normal
            // holder, this also shows " 0.00MB " before any bytes arrive.
            view.setText(String.format(" %.2fMB ", sofarBytes / 1048576f));
        }
    }

    @Override
    public void updatePending(BaseDownloadTask task) {
        Log.d(TAG, "updatePending: ");
        if (notificationManager != null && compatBuilder != null) {
            // The title is the file name after the last '/'; "/sdcard/a/book.apk" gives
            // "book.apk". A path without '/' is used whole, because lastIndexOf returns -1.
            compatBuilder.setContentTitle(task.getPath().substring(task.getPath().lastIndexOf("/") + 1, task.getPath().length()));
            notificationManager.notify(noticeId, compatBuilder.build());
        }
    }

    @Override
    public void updatePaused(BaseDownloadTask task) {
        Log.d(TAG, "updatePaused: ");
        if (notificationManager != null && compatBuilder != null) {
            compatBuilder.setContentText("暂停");
            notificationManager.notify(noticeId, compatBuilder.build());
        }
        if (view != null) {
            view.setText("暂停");
        }
    }

    @Override
    public void updateWarn() {
        Log.d(TAG, "updateWarn: ");
        if (notificationManager != null && compatBuilder != null) {
            // A maximum of 0 with indeterminate false removes the progress bar from the
            // notification.
            compatBuilder.setProgress(0, 0, false);
            compatBuilder.setContentText("下载完成");
            notificationManager.notify(noticeId, compatBuilder.build());
        }
    }

    @Override
    public void updateError(Throwable err, int speed) {
        Log.d(TAG, "updateError: ");
        if (notificationManager != null && compatBuilder != null) {
            compatBuilder.setContentText(String.format("错误 : %s", err));
            notificationManager.notify(noticeId, compatBuilder.build());
        }
        if (view != null) {
            view.setText("错误  ");
        }
    }

    @Override
    public void updateCompleted(BaseDownloadTask task) {
        Log.d(TAG, "updateCompleted: ");
        if (notificationManager != null && compatBuilder != null) {
            compatBuilder.setProgress(task.getSmallFileTotalBytes(), task.getSmallFileSoFarBytes(), false);
            compatBuilder.setContentText("下载完成");
            notificationManager.notify(noticeId, compatBuilder.build());
        }
        if (view != null) {
            view.setText("安装");
            // Enabling the view again lets it be tapped to install.
            view.setEnabled(true);
        }
    }
}
