/*
 * Compares the installed version code with the server's new_version and calls the listener only
 * when the app is older, passing whether it is also below update_version.
 */
package com.alvevan.book.manager;

import com.alvevan.book.bean.ServiceConfig_VersionUpgrade;
import com.alvevan.book.utils.CommonUtils;

public class VersionUpgradeManager {

    //弹出更新
    public static void checkVersion(ServiceConfig_VersionUpgrade versionCheckVo, VersionUpgradeListener versionUpgradeListener) {
        int versionCode = CommonUtils.getVersion();
        // Example: installed 5, new_version 7, update_version 6 gives Upgrade(true); installed 6
        // gives Upgrade(false); installed 7 gives no call.
        if(versionUpgradeListener != null && versionCode < versionCheckVo.getNew_version()){
            versionUpgradeListener.Upgrade(versionCode < versionCheckVo.getUpdate_version());
        }
    }

    public interface VersionUpgradeListener{
        void Upgrade(boolean forceUpgrade);
    }
}
