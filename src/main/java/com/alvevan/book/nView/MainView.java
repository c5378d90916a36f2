/*
 * Callback contract extending IView for a ServiceConfig_VersionUpgrade, a download-completed
 * signal, an ActivityDetailBean and a page index to switch to.
 */
package com.alvevan.book.nView;

import cn.com.quarito.widget.simple.IView;

import com.alvevan.book.bean.ActivityDetailBean;
import com.alvevan.book.bean.ServiceConfig_VersionUpgrade;

public interface MainView extends IView {

    void checkVersionUpgrade(ServiceConfig_VersionUpgrade versionUpgrade);

    void versionUpgradeDownloadCompleted();

    void activityIndex(ActivityDetailBean data);

    void changePage(int changePage);
}
