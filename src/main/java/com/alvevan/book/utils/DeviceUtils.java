/*
 * Supplies device facts: the OS release and SDK level, brand and model, screen orientation, a MAC
 * address string and a free storage percentage. The static getters fill static String fields from
 * android.os.Build on first use. Orientation and the WifiManager lookup go through
 * DeviceManagerContainer.getDeviceInstance, which returns the Context held in the static instance
 * field; that field is taken from NovelApplication.getInstance and read again when it is null.
 * Instance methods are reached through the DeviceUtils object kept in DeviceManagerContainer.
 */
package com.alvevan.book.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;

import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.NovelApplication;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.NumberFormat;
import java.util.Enumeration;

public class DeviceUtils {
    private static String deviceModel = null;
    private static String deviceBrand = null;
    private static String deviceSdkVersion = null;
    private static String deviceSdkVersionLevel = null;
    String packageName;
    PackageInfo pi;
    private int screenWidth, screenHeight;
    public int densityDpi;
    private boolean matchChannel;
    /**
     * Read once when the class loads; if the application is not available yet, getInstance retries
     * the lookup.
     */
    private  static Context instance= NovelApplication.getInstance();

    private DeviceUtils() {

    }

    public static Context getInstance() {
        if(instance==null){
            instance = NovelApplication.getInstance();
        }
        return instance;
    }

    /**
     * The holder creates its DeviceUtils when the holder class initialises; this null check
     * creates a new one only if the field is null.
     */
    public static DeviceUtils getDeviceInfo() {
        if (DeviceManagerContainer.mDeviceUtils == null) {
            DeviceManagerContainer.mDeviceUtils = new DeviceUtils();
        }
        return DeviceManagerContainer.mDeviceUtils;
    }

    /**
     * Maps null to "" and returns any other value unchanged.
     */
    public static String correct(String value) {
        return (value == null) ? "" : value;
    }

    // 判断屏幕旋转
    public static boolean isScreenChange() {
        Configuration mConfiguration = DeviceManagerContainer.getDeviceInstance().getResources()
                .getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        // Only landscape gives true; portrait and every other orientation value give false.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            return false;
        }
        return false;
    }

    public static String getDeviceSdkVersion() {

        // The Build value is stored on the first call where StringUtils.isEmpty reports the field
        // empty; later calls return the stored string.
        if (StringUtils.isEmpty(deviceSdkVersion)) {
            deviceSdkVersion = Build.VERSION.RELEASE;
        }

        return deviceSdkVersion;
    }

    public static String getDeviceSdkVersionLevel() {
        if (StringUtils.isEmpty(deviceSdkVersionLevel)) {
            deviceSdkVersionLevel = String.valueOf(Build.VERSION.SDK_INT);
        }

        return deviceSdkVersionLevel;
    }

    public static String getDeviceBrand() {
        if (StringUtils.isEmpty(deviceBrand)) {
            // String.valueOf on a null Build.BRAND gives the text "null" rather than null, so
            // callers always receive a String.
            deviceBrand = String.valueOf(Build.BRAND);
        }

        return deviceBrand;
    }

    public static String getDeviceModel() {
        if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = String.valueOf(Build.MODEL);
        }

        return deviceModel;
    }

    public static String getDeviceBrandModel(){
        // For a brand "ABC" and a model "X1" this returns "ABC_X1".
        return getDeviceBrand()+"_"+getDeviceModel();
    }

    public static String getDeviceMacAddress() {
         String macAddress=  getMacAddrOld();
        try {
            // getMacAddrOld starts from "" and never returns null, so equals is not called on
            // null. Interfaces are enumerated only when the WifiManager address equals the fixed
            // string, and any exception on that path keeps the earlier value.
            if (macAddress.equals("02:00:00:00:00:00"))
                macAddress = getMacAddr();
        }catch (Exception e){

        }

        return macAddress;
    }

    private static String getMacAddr() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

        while(interfaces.hasMoreElements()) {
            NetworkInterface nif = interfaces.nextElement();
            byte[] macBytes = nif.getHardwareAddress();
            // Interfaces without a hardware address are skipped.
            if (macBytes == null || macBytes.length == 0) {
                continue;
            }
            StringBuilder macBuilder = new StringBuilder();
            for (byte b : macBytes) {
                // For the bytes 0x0A and 0xFF, %02X treats each byte as unsigned, giving "0A:FF:";
                // the trailing colon is then removed, leaving "0A:FF".
                macBuilder.append(String.format("%02X:", b));
            }
            if (macBuilder.length() > 0) {
                macBuilder.deleteCharAt(macBuilder.length() - 1);
            }
            String mac = macBuilder.toString();
            // 默认使用wlan0的mac地址
            if("wlan0".equals(nif.getName())){
                return mac;
            }
        }
        // This is the same string that triggers the enumeration, so the caller's result stays
        // unchanged when no wlan0 interface is found.
        return "02:00:00:00:00:00";
    }

    /**
     * 获取MacAddr地址
     */
    private static String getMacAddrOld() {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) DeviceManagerContainer.getDeviceInstance().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        // Each getConnectionInfo call is checked separately; if the manager, the info or the
        // address is null, the empty string is returned.
        if (wifiManager != null && wifiManager.getConnectionInfo() != null
                && wifiManager.getConnectionInfo().getMacAddress() != null) {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
        }
        return macAddress;
    }


    /**
     * Return the percent of the given availableBlocks divides totalBlocks
     *
     * @param path path
     * @return 剩余内置空间百分比
     */
    public String getFreeStoragePercent(String path) {

        StatFs statFs = new StatFs(path);
        // With 250 available blocks out of 1000 the value is 0.25, which formats as 25.00% with
        // two fraction digits (the symbols depend on the default locale). A block count of zero
        // gives NaN or Infinity from the double division instead of an exception.
        double percent = (double) statFs.getAvailableBlocks()/statFs.getBlockCount();
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(2);
        return percentFormat.format(percent);

    }

    public PackageInfo getPi() {
        return pi;
    }

    private static class DeviceManagerContainer {
        private static DeviceUtils mDeviceUtils = new DeviceUtils();
        /**
         * Although the holder stores a DeviceUtils, this returns the Context from
         * DeviceUtils.getInstance, after making sure mDeviceUtils is not null.
         */
        private static Context getDeviceInstance() {
            if (mDeviceUtils == null) {
                mDeviceUtils = new DeviceUtils();
            }
            return DeviceUtils.getInstance();
        }
    }
}
