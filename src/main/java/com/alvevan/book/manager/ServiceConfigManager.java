/*
 * Keeps the server-sent config in shared preferences as JSON under two keys, one for the
 * start-screen bean and one for the font theme list, and rebuilds a ServiceConfig from them on
 * demand. saveConfig writes only the parts that are present, and each reader falls back to null or
 * an empty list when nothing usable is stored. A separate in-memory copy sits in the static
 * mServiceConfig, reached through the nested holder, and saving or reading preferences doesn't
 * change it.
 */
package com.alvevan.book.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rensalin.commoncontrol.CommonApplication;
import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.bean.ServiceConfig;
import com.alvevan.book.bean.ServiceConfig_FontTheme;
import com.alvevan.book.bean.ServiceConfig_StartBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ServiceConfigManager {
    private static final String TAG = "ServiceConfigManager";
    /**
     * Captured at class load; getInstance fetches it again if it was null then.
     */
    private static Context instance = CommonApplication.getInstance();
    public static ServiceConfig mServiceConfig;

    public static Context getInstance() {
        if (instance == null) {
            instance = CommonApplication.getInstance();
        }
        return instance;
    }

    /**
     * mServiceConfig is static, so reads and writes through mManager reach the one shared field
     * whichever instance mManager holds.
     */
    private static class ServiceConfigManagerContainer {
        private static ServiceConfigManager mManager = new ServiceConfigManager();
        private static Context getConfigInstance(){
            if (mManager == null) {
                mManager = new ServiceConfigManager();
            }
            return mManager.getInstance();
        }
        private static ServiceConfig getConfig() {
            if (mManager == null) {
                mManager = new ServiceConfigManager();
            }
            return mManager.mServiceConfig;
        }
        private static void setConfig(ServiceConfig config) {
            if (mManager == null) {
                mManager = new ServiceConfigManager();
            }
            mManager.mServiceConfig = config;
        }
    }

    public static ServiceConfig getmServiceConfig() {
        return ServiceConfigManagerContainer.getConfig();
    }

    /**
     * Checks the in-memory copy through ParsingUtils, not the stored preferences.
     */
    public static boolean isEmptyConfig() {
        return ParsingUtils.isEmpty(ServiceConfigManagerContainer.getConfig());
    }

    /**
     * A missing part leaves its previously saved value untouched, and a start bean without img_url
     * is not saved at all.
     */
    public static void saveConfig(ServiceConfig config){
        if(config.getScreen_ad()!=null && config.getScreen_ad().getImg_url()!=null ){
            saveConfigStart(config.getScreen_ad());
        }
        if(config.getFont_list()!=null){
            saveFontTheme(config.getFont_list());
        }
    }

    /**
     * Returns a fresh object on each call and doesn't set mServiceConfig.
     */
    public static ServiceConfig readConfig(){
        return new ServiceConfig(readConfigStart(),readFontTheme());
    }

    public static void saveConfigStart(ServiceConfig_StartBean serviceConfigStart) {
        String json = new Gson().toJson(serviceConfigStart);
        Log.d(TAG, "saveConfigStart : " + json);
        PreferenceManager.saveString("SERVICE_CONFIG_START", json);
    }

    public static ServiceConfig_StartBean readConfigStart() {
        ServiceConfig_StartBean serviceConfigStart = null;
        String readString = PreferenceManager.readString("SERVICE_CONFIG_START", "");
        // Nothing saved yields null without parsing.
        if (StringUtils.isEmpty(readString)) return serviceConfigStart;
        try {
            Type type = new TypeToken<ServiceConfig_StartBean>() {
            }.getType();
            serviceConfigStart = new Gson().fromJson(readString, type);
        } catch (com.google.gson.JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A bean without an image URL counts as no config, so callers get null for missing,
        // malformed or incomplete data alike.
        if(serviceConfigStart==null ||StringUtils.isEmpty(serviceConfigStart.getImg_url())) serviceConfigStart = null;
        return serviceConfigStart;
    }

    public static void saveFontTheme(List<ServiceConfig_FontTheme> themeList) {
        String json = new Gson().toJson(themeList);
        PreferenceManager.saveString("SERVICE_CONFIG_FONT", json);
    }

    public static List<ServiceConfig_FontTheme> readFontTheme() {
        List<ServiceConfig_FontTheme> themeList = new ArrayList<>();
        String readString = PreferenceManager.readString("SERVICE_CONFIG_FONT", "");
        // Returns an empty list, not null, when nothing is stored; a JsonSyntaxException also
        // leaves this empty list in place.
        if (StringUtils.isEmpty(readString)) return themeList;
        try {
            Type type = new TypeToken<List<ServiceConfig_FontTheme>>() {
            }.getType();
            // Gson returns null for the JSON text null, so this method can still return null,
            // which readFontThemeItem checks for.
            themeList = new Gson().fromJson(readString, type);
        } catch (com.google.gson.JsonSyntaxException e) {
            e.printStackTrace();
        }
        return themeList;
    }

    /**
     *  从已保存的字体主题列表中取出与之相等的一项
     * @param themeInfo
     *
     * @return 列表中对应的项，没有则返回null
     */
    public static ServiceConfig_FontTheme readFontThemeItem(ServiceConfig_FontTheme themeInfo){
        List<ServiceConfig_FontTheme> serviceConfig_fontThemes = readFontTheme();
        if(serviceConfig_fontThemes==null||serviceConfig_fontThemes.isEmpty()) return null;
        // Matching relies on ServiceConfig_FontTheme.equals; the item returned is the stored copy,
        // so its fields come from preferences rather than from the argument.
        if( !serviceConfig_fontThemes.contains(themeInfo)) {
            return null;
        }
        return serviceConfig_fontThemes.get(serviceConfig_fontThemes.indexOf(themeInfo));
    }
}
