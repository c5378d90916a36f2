/*
 * Answers connectivity questions by asking system services through the Context from
 * CommonApplication. Each method looks the service up again on every call and keeps no state. One
 * checks for any usable network, one checks that the Wi-Fi network is connected, and one checks
 * that the current Wi-Fi access point has a given BSSID.
 */
package com.rensalin.commoncontrol.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.rensalin.commoncontrol.CommonApplication;

/**
 * 网络互联网工具类
 */
public class InternetUtil {
    /**
     * 本地是否存在有效的网络连接
     */
    @SuppressWarnings("deprecation")
    public static boolean hasInternet() {

        ConnectivityManager cm = (ConnectivityManager) CommonApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is unavailable also
        // gives false.
        return ni != null && ni.isAvailable();
    }

    /**
     * WIFI 是否已连接
     */
    public static boolean hasWIFIInternet() {
        ConnectivityManager cm = (ConnectivityManager) CommonApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Connected means the Wi-Fi link is up, whether or not the active network is Wi-Fi.
        return ni.isConnected();
    }

    /**
     * 是否连接指定WIFI
     */
    public static boolean isCurrentWifiConnect(String bssid) {
        WifiManager wifimanager = (WifiManager) CommonApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();

        // bssid must be non-null because equals is called on it; a null WifiInfo or a different
        // BSSID gives false.
        return wifiinfo != null && bssid.equals(wifiinfo.getBSSID());
    }
}
