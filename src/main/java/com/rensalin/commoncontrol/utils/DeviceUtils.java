/*
 * Reads device and screen facts through the application Context held by CommonApplication:
 * orientation, brand, model, Android release, API level and the telephony device ID. Each device
 * string is looked up once and kept in a static field, so later calls return the cached text. The
 * combined getters join two cached values with an underscore, and any method that needs a Context
 * goes through getInstance, which refetches it when the field is still null.
 */
package com.rensalin.commoncontrol.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.rensalin.commoncontrol.CommonApplication;

public class DeviceUtils {
	private static final String TAG = "DeviceUtils";

	/**
	 * Filled when the class loads; if CommonApplication has no instance yet this stays null until
	 * getInstance runs.
	 */
	private static Context instance = CommonApplication.getInstance();
	
	private DeviceUtils() {
		instance = CommonApplication.getInstance();
	}
	
	
	public static Context getInstance() {
		// Retries the lookup on each call while it is null, so a caller that arrives before the
		// application is ready gets null instead of a stale value.
		if (instance == null) {
			instance = CommonApplication.getInstance();
		}
		return instance;
	}
	
	public static boolean isScreenChange() {
		Configuration mConfiguration = getInstance().getResources().getConfiguration(); //获取设置的配置信息
		// Portrait, square and undefined orientations all yield false.
		return mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	protected static String deviceBrand = null;
	
	/** 设备品牌 **/
	public static String getDeviceBrand() {
		// An empty or null cache triggers the lookup; String.valueOf turns a null field into the
		// text "null", which is then cached.
		if (StringUtils.isEmpty(deviceBrand))
			deviceBrand = String.valueOf(Build.BRAND);
		return deviceBrand;
	}

	protected static String deviceModel = null;

	/** 设备型号 **/
	public static String getDeviceModel() {
		if (StringUtils.isEmpty(deviceModel))
			deviceModel = String.valueOf(Build.MODEL);
		return deviceModel;
	}
	
	/** 设备品牌加手机规格 **/
	public static String getDeviceBrandModel() {
		// Example: brand "Google" and model "Pixel" give "Google_Pixel".
		return getDeviceBrand() + "_" + getDeviceModel();
	}

	protected static String deviceSdkVersion = null;

	/** Android 系统版本号 **/
	public static String getDeviceSdkVersion() {
		if (StringUtils.isEmpty(deviceSdkVersion))
			deviceSdkVersion = Build.VERSION.RELEASE;
		return deviceSdkVersion;
	}

	protected static String deviceSdkLevel = null;

	/** Android 系统版本级别 **/
	public static String getDeviceSdkLevel() {
		if (StringUtils.isEmpty(deviceSdkLevel))
			deviceSdkLevel = String.valueOf(Build.VERSION.SDK_INT);
		return deviceSdkLevel;
	}

	/** Android 系统版本号和级别 **/
	public static String getDeviceSDk() {
		return getDeviceSdkVersion() + "_" + getDeviceSdkLevel();
	}
	
	protected static String deviceId = null;

	/** 设备ID */
	public static String getDeviceId() {
		// Only a non-null result is cached, so a missing telephony service or a null ID makes the
		// next call ask again.
		if (deviceId == null) {
			TelephonyManager tm = (TelephonyManager) getInstance().getSystemService(
					Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		}
		return deviceId;
	}
	
}
