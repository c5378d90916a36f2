/*
 * Abstract receiver of download stage events, one method per FileDownloader task stage, which
 * subclasses show in a notification and a TextView. The short constructor leaves
 * notificationManager null and noticeId 0, and the subclasses then update only the view.
 */
package com.alvevan.book.downloader;

import android.app.NotificationManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.alvevan.book.base.IBaseActivity;

import java.lang.ref.WeakReference;

public abstract class DownloadViewHolder {
    protected int noticeId;
    protected NotificationManager notificationManager;
    /**
     * Held weakly so a holder kept by a running download does not keep the activity alive.
     */
    protected WeakReference<IBaseActivity> weakReferenceContext;

    public DownloadViewHolder(WeakReference<IBaseActivity> weakReferenceContext, NotificationManager notificationManager, int noticeId) {
        this.weakReferenceContext = weakReferenceContext;
        this.notificationManager = notificationManager;
        this.noticeId = noticeId;
    }

    public DownloadViewHolder(WeakReference<IBaseActivity> weakReferenceContext) {
        this.weakReferenceContext = weakReferenceContext;
    }

    public abstract void updateProgress(int sofar, int total, int speed);

    public abstract void updatePending(BaseDownloadTask task);

    public abstract void updatePaused(BaseDownloadTask task);

    public abstract void updateWarn();

    public abstract void updateError(Throwable e, int speed);

    public abstract void updateCompleted(BaseDownloadTask task);
}
