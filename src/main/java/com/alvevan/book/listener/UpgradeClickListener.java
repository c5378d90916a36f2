package com.alvevan.book.listener;

import java.io.File;

/**
 * Download callbacks of the in-app upgrade.
 */
public interface UpgradeClickListener {

    void upgradeCompleted(File file);

    void upgradeEvent(UpgradeEvent event);
}
