/*
 * Reads metadata about the running package through CommonApplication's PackageManager: the version
 * code, the version name and the UMENG_CHANNEL meta-data value. getChannelImpl builds a
 * platform-prefixed channel string on top of getChannel. Each getter returns its static field when
 * that field holds a value; otherwise it queries the PackageManager and falls back to 0, "" or
 * "unknow" when the caught exception is thrown.
 */
package com.alvevan.book.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rensalin.commoncontrol.CommonApplication;
import com.rensalin.commoncontrol.utils.StringUtils;

public class ApplyUtil {

    private static int appVersion = 0;

    private static String appVersionName = null;

    private static String appChannel = null;
    /**
     * 获取版本号
     */
    public static int getVersion() {
        // A nonzero static value short-circuits the lookup; otherwise versionCode comes straight
        // from getPackageInfo called with flags 0.
        if(appVersion != 0){
            return appVersion;
        }
        try {
            PackageManager manager = CommonApplication.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    CommonApplication.getInstance().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        if(!StringUtils.isEmpty(appVersionName)){
            return appVersionName;
        }
        try {
            PackageManager manager = CommonApplication.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    CommonApplication.getInstance().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getChannel(){
        if(!StringUtils.isEmpty(appChannel)){
            return appChannel;
        }
        try {
            PackageManager manager = CommonApplication.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(CommonApplication.getInstance().getPackageName(),  android.content.pm.PackageManager.GET_META_DATA);
            // GET_META_DATA is required for applicationInfo.metaData to be filled, and the channel
            // is read from that bundle under the key UMENG_CHANNEL.
            return applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only a NameNotFoundException reaches this fallback; other exceptions are not caught
        // here.
        return "unknow";
    }

    public static String getChannelImpl(){
        // For example, when getChannel falls back this returns "android_unknow".
        return "android_"+getChannel();
    }
}
