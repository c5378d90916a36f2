/*
 * Reports the same stages as DownloadViewHolderCompat, but through the platform
 * Notification.Builder and without logging. Each update posts builder.build() again under
 * noticeId, so the notification is replaced in place. Notification and view updates are each
 * skipped when their targets are null. On completion only the notification changes, and the view
 * keeps its last text.
 */
package com.alvevan.book.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.alvevan.book.base.IBaseActivity;

import java.lang.ref.WeakReference;

public class DownloadViewHolderNormal extends DownloadViewHolder {
    private TextView view;
    private Notification.Builder builder;

    public DownloadViewHolderNormal(WeakReference<IBaseActivity> weakReferenceContext, TextView view, NotificationManager notificationManager, int noticeId, Notification.Builder builder) {
        super(weakReferenceContext, notificationManager, noticeId);
        this.builder = builder;
        this.view = view;
    }

    public DownloadViewHolderNormal(WeakReference<IBaseActivity> weakReferenceContext, TextView view) {
        super(weakReferenceContext);
        this.view = view;
    }

    @Override
    public void updateProgress(int sofarBytes, int totalBytes, int speed) {
        if (notificationManager != null && builder != null) {
            // With a total of zero or below, the notification is not updated at all.
            if (totalBytes > 0) {
                builder.setProgress(totalBytes, sofarBytes, false);
                builder.setContentText(String.format("%dB/s", speed));
                notificationManager.notify(noticeId, builder.build());
            }
        }
        // The sofarBytes check keeps the view's current text until data has arrived; 1572864 bytes
        // shows " 1.50MB ".
        if (view != null && sofarBytes > 0) {
            view.setText(String.format(" %.2fMB ", sofarBytes / 1048576f));
        }
    }

    @Override
    public void updatePending(BaseDownloadTask task) {
        if (notificationManager != null && builder != null) {
            // The title is the last segment of the task path: "dl/book.apk" gives "book.apk". A
            // path without '/' is used whole.
            builder.setContentTitle(task.getPath().substring(task.getPath().lastIndexOf("/") + 1, task.getPath().length()));
            notificationManager.notify(noticeId, builder.build());
        }
    }

    @Override
    public void updatePaused(BaseDownloadTask task) {
        if (notificationManager != null && builder != null) {
            builder.setContentText("暂停");
            notificationManager.notify(noticeId, builder.build());
        }
        if (view != null) {
            view.setText("暂停");
        }
    }

    @Override
    public void updateWarn() {
        if (notificationManager != null && builder != null) {
            // A maximum of 0 with indeterminate false removes the notification's progress bar.
            builder.setProgress(0, 0, false);
            builder.setContentText("下载完成");
            notificationManager.notify(noticeId, builder.build());
        }
    }

    @Override
    public void updateError(Throwable err, int speed) {
        if (notificationManager != null && builder != null) {
            builder.setContentText(String.format("错误 : %s", err));
            notificationManager.notify(noticeId, builder.build());
        }
        if (view != null) {
            view.setText("错误  ");
        }
    }

    @Override
    public void updateCompleted(BaseDownloadTask task) {
        if (notificationManager != null && builder != null) {
            // The final bar uses the task's own int byte counts, not the values from the last
            // updateProgress call.
            builder.setProgress(task.getSmallFileTotalBytes(), task.getSmallFileSoFarBytes(), false);
            builder.setContentText("下载完成");
            notificationManager.notify(noticeId, builder.build());
        }
    }
}
