package com.alvevan.book.listener;

import java.io.File;

/**
 * State of the upgrade button, kept in its tag. install carries the downloaded file.
 */
public enum UpgradeEvent {
    init, download, paused, wrong, install;

    private File downloadPath;

    public File getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(File downloadPath) {
        this.downloadPath = downloadPath;
    }
}
