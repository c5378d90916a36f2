/*
 * Builds the web page URLs once, when the class first loads, from a base that the R.bool.dev
 * resource picks.
 */
package com.alvevan.book.manager;

import android.content.res.Resources;

import com.alvevan.book.NovelApplication;
import com.alvevan.book.R;

public class WebUrlManager {

    //web地址
    public static String WEB_BASE_URL = "https://m.novel.example/#";
    public static String WEB_DEV_BASE_URL = "http://test.h5.novel.example/#";
    /**
     * Static fields start in the order they are written, so both base URLs must stay above this
     * line or getChannelBaseWebUrl would return null.
     */
    public static String WEB_URL = getChannelBaseWebUrl();
    public static String WEB_HOME = WEB_URL + "/app/index";
    public static String WEB_SEARCH = WEB_URL + "/app/search";
    public static String WEB_USER_AGREEMENT = WEB_URL + "/app/userprotocol";
    public static String WEB_COMPANY = WEB_URL + "/app/companyprofile";

    private static String getChannelBaseWebUrl(){
        // Needs the application instance to exist by the time this class is first used.
        Resources resources = NovelApplication.getInstance().getResources();
        return resources.getBoolean(R.bool.dev) ? WEB_DEV_BASE_URL : WEB_BASE_URL;
    }

}
