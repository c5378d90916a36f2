package com.alvevan.book.http;

import android.content.res.Resources;

import com.alvevan.book.NovelApplication;
import com.alvevan.book.R;

/**
 * The endpoints HttpManager posts to. getValue() is the path relative to the base, which is the
 * constant's own name, e.g. book_info posts to getChannelBaseServer() + "book_info". register,
 * getVerifyCode, checkCode, login, resetPassword, updateUserInfo and editPassword go to the
 * passport base; all others go to the server base.
 */
public enum UrlManager {
    getUserBookshelf,
    book_info,
    book_catalog,
    book_read,
    book_story_reader,
    chapterPayment,
    getOrder,
    updateBookMark,
    deleteBookMark,
    getBookMark,
    initRechargeConfig,
    putPayment,
    getRechargeBill,
    register,
    getVerifyCode,
    checkCode,
    login,
    resetPassword,
    initializeUser,
    updateUserInfo,
    addOpinion,
    getUserBookmarkList,
    delSingleBookmark,
    editPassword,
    buyBooklist,
    getReadRecordList,
    delSingleReadRecord,
    initServiceConfig,
    activityIndex,
    activityInfo;

    //接口地址, both bases end in "/" as Retrofit requires
    public static String SERVER_BASE_URL = "https://api.novel.example/";
    public static String PASSPORT_BASE_URL = "https://passport.novel.example/";
    public static String SERVER_DEV_BASE_URL = "http://localhost:8700/api/";
    public static String PASSPORT_DEV_BASE_URL = "http://localhost:8700/passport/";

    public String getValue() {
        return name();
    }

    /**
     * Read on every call, so the base follows R.bool.dev as it is at the time of the request.
     */
    public static String getChannelBaseServer() {
        return isDev() ? SERVER_DEV_BASE_URL : SERVER_BASE_URL;
    }

    public static String getChannelBasePassport() {
        return isDev() ? PASSPORT_DEV_BASE_URL : PASSPORT_BASE_URL;
    }

    private static boolean isDev() {
        Resources resources = NovelApplication.getInstance().getResources();
        // R.bool.dev selects the test hosts.
        return resources.getBoolean(R.bool.dev);
    }
}
