/*
 * Main screen presenter: loads data, refreshes the shelf, and adds or removes a BookShelfBean. It
 * switches pages by index, fetches the service config and activity detail, and updates user info.
 */
package com.alvevan.book.nPresenter;

import cn.com.quarito.widget.simple.IPresenter;

import com.alvevan.book.bean.BookShelfBean;
import com.alvevan.book.bean.ServiceConfig_VersionUpgrade;
import com.alvevan.book.downloader.DownloadViewHolder;
import com.alvevan.book.listener.UpgradeClickListener;
import com.alvevan.book.nActivity.MainActivity;

import java.io.File;

public interface MainPresenter extends IPresenter {
    void loadData();
    void refreshShelf();
    void joinShelf(BookShelfBean bookShelfBean);
    void removeShelf(BookShelfBean bookShelfBean);
    void mainPageChange(int page);
    void getServiceConfig();
    void getActivityDetail();
    void updateUserInfo();

    /**
     * The upgrade flow reads the current version-upgrade config, downloads it with a view holder
     * and click listener, then installs the downloaded File through the MainActivity.
     */
    ServiceConfig_VersionUpgrade currentVersionUpgrade();
    void downloadVersionUpgrade(MainActivity activity, ServiceConfig_VersionUpgrade versionUpgrade, DownloadViewHolder holder, UpgradeClickListener listener);
    void installNewVersion(MainActivity context, File file);
}
