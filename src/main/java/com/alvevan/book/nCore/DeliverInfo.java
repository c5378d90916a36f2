/*
 * Builds string maps describing the device and the app build. putDeviceInfo fills in the system
 * SDK, the brand and model, and the device id. Every putAppInfo overload ends in the two-argument
 * form, which starts from a fresh device map and adds login and build fields. Each call returns a
 * new HashMap, so callers may add their own keys without affecting other calls.
 */
package com.alvevan.book.nCore;

import com.rensalin.commoncontrol.utils.DeviceUtils;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.utils.ApplyUtil;

import java.util.HashMap;
import java.util.Map;

public class DeliverInfo {

    public static final String PLATFORM = "android";
    public static final String APP_ID = "app";

    public static final String CHANNEL = "android";
    public static final String API_CHANNEL = "app";

    public static Map<String,String> putDeviceInfo(){
        Map<String,String> map = new HashMap<>();
        map.put("system", DeviceUtils.getDeviceSDk());
        map.put("phone_brand", DeviceUtils.getDeviceBrandModel());
        map.put("device_id", DeviceUtils.getDeviceId());
        return map;
    }

    public static Map<String,String> putAppInfo(){
        return putAppInfo(null,null);
    }

    public static Map<String,String> putAppInfo(String uid){
        return putAppInfo(uid,null);
    }


    public static Map<String,String> putAppInfo(String uid,String token) {
        Map<String,String> map = putDeviceInfo();
        // uid and token are added only while UserInfoManager reports a login. A logged-out map
        // lacks both keys rather than holding empty values. version_code is the numeric version
        // turned into a string.
        if (UserInfoManager.isLogin()) {
            map.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        }
        if (UserInfoManager.isLogin()) {
            map.put("token", UserInfoManager.getUserLogin().getToken());
        }
        map.put("app_id", APP_ID);
        map.put("platform", PLATFORM);
        map.put("channel", CHANNEL);
        map.put("channel_shop", ApplyUtil.getChannel());
        map.put("version", ApplyUtil.getVersionName());
        map.put("version_code", String.valueOf(ApplyUtil.getVersion()));
        return map;
    }

}
