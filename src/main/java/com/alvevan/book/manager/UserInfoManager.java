/*
 * Keeps the logged-in user's profile as one cached UserInfoBean backed by PreferenceManager keys,
 * with the saved "isLogin" flag deciding whether a profile exists. Reads go through getUserLogin,
 * which rebuilds the cache from preferences whenever it is null. Login writes every field, logout
 * resets every key to the same defaults the reads fall back to, and updateUserInfo saves only the
 * fields the change bean actually carries. The static userLogin field is the one state every
 * public method shares through the nested container, and refreshUser clears it so the next read
 * reloads from storage.
 */
package com.alvevan.book.manager;

import android.content.Context;
import android.text.TextUtils;

import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.alvevan.book.NovelApplication;
import com.alvevan.book.bean.UserInfoBean;

/**
 * <p>
 * 用户信息管理
 */
public class UserInfoManager {

    /**
     * In-memory cache of the current user; null means either logged out or not yet loaded, and
     * getUserInfo tells the two apart by checking the saved flag.
     */
    private static UserInfoBean userLogin = null;

    /**
     * Application context taken from NovelApplication when the class loads; getInstance fetches it
     * again if it is still null.
     */
    private static Context instance = NovelApplication.getInstance();

    private static class UserInfoManagerContainer {
        private static UserInfoManager mManager = new UserInfoManager();

        private static Context getUserInfoInstance() {
            if (mManager == null) {
                mManager = new UserInfoManager();
            }
            return UserInfoManager.getInstance();
        }

        private static UserInfoBean getUserInfo() {
            if (mManager == null) {
                mManager = new UserInfoManager();
            }
            // The bean is rebuilt only when the cache is empty, so once loaded, later preference
            // writes show up only after setUserInfo or refreshUser.
            if (userLogin == null) {
                // If the flag is false, userLogin stays null and is returned as null, so each
                // later call reads the flag again.
                boolean isLogin = PreferenceManager.readBoolean("isLogin", false);
                if(isLogin) {
                    userLogin = new UserInfoBean();
                    userLogin.setUid(PreferenceManager.readLong("user_uid", 0L));
                    userLogin.setToken(PreferenceManager.readString("user_token", ""));
                    userLogin.setBirthday(PreferenceManager.readString("birthday", ""));
                    userLogin.setCellphone_number(PreferenceManager.readString("phone", ""));
                    userLogin.setNickname(PreferenceManager.readString("user_nickname", ""));
                    userLogin.setGender(PreferenceManager.readInt("user_gender", 0));
                    userLogin.setAvatar(PreferenceManager.readString("user_avatar", ""));
                    userLogin.setKcoin(PreferenceManager.readLong("k_coin", 0L));
                    userLogin.setTicket(PreferenceManager.readLong("ticket", 0L));

                    return userLogin;
                }
            }
            return userLogin;
        }

        private static void setUserInfo(UserInfoBean aUserLogin) {
            if (mManager == null) {
                mManager = new UserInfoManager();
            }
            userLogin = aUserLogin;
        }

        /**
         * Copies only fields that carry a value onto both preferences and the cached userLogin, so
         * a user must already be cached before this runs; uid and token are never touched here.
         */
        private static void changeUserInfo(UserInfoBean mUserChange) {
            if (mManager == null) {
                mManager = new UserInfoManager();
            }
            if (!TextUtils.isEmpty(mUserChange.getBirthday())) {
                PreferenceManager.saveString("birthday",mUserChange.getBirthday());
                userLogin.setBirthday(mUserChange.getBirthday());
            }
            if (!TextUtils.isEmpty(mUserChange.getCellphone_number())) {
                PreferenceManager.saveString("phone",mUserChange.getCellphone_number());
                userLogin.setCellphone_number(mUserChange.getCellphone_number());
            }
            if (!TextUtils.isEmpty(mUserChange.getNickname())) {
                PreferenceManager.saveString("user_nickname",mUserChange.getNickname());
                userLogin.setNickname(mUserChange.getNickname());
            }
            // Zero counts as "no change" for gender, coins and tickets, so an update can't store
            // 0: a change bean with kcoin 0 leaves the saved balance as it was.
            if (mUserChange.getGender() != 0) {
                PreferenceManager.saveInt("user_gender",mUserChange.getGender());
                userLogin.setGender(mUserChange.getGender());
            }
            if (!TextUtils.isEmpty(mUserChange.getAvatar())) {
                PreferenceManager.saveString("user_avatar",mUserChange.getAvatar());
                userLogin.setAvatar(mUserChange.getAvatar());
            }
            if (0 != mUserChange.getKcoin()) {
                PreferenceManager.saveLong("k_coin",mUserChange.getKcoin());
                userLogin.setKcoin(mUserChange.getKcoin());
            }
            if (0 != mUserChange.getTicket()) {
                PreferenceManager.saveLong("ticket",mUserChange.getTicket());
                userLogin.setTicket(mUserChange.getTicket());
            }

            PreferenceManager.saveBoolean("isLogin", true);
        }

        /**
         * Clearing the cache makes the next getUserInfo rebuild the bean from preferences.
         */
        public static void refreshUser(){
            userLogin = null;
        }
    }


    public static Context getInstance() {
        if(instance == null){
            instance = NovelApplication.getInstance();
        }
        return instance;
    }

    public static UserInfoBean getUserLogin() {
        // When the first read is null the cache is cleared and read again, and that second read
        // checks the saved flag once more.
        if(UserInfoManagerContainer.getUserInfo()==null){
            UserInfoManager.refreshUser();
        }
        return UserInfoManagerContainer.getUserInfo();
    }

    /**
     * Saves every field, including uid and token, before caching the same bean, so a later reload
     * from preferences gives the same values.
     */
    public static void setUserLogin(UserInfoBean aUserLogin) {
        PreferenceManager.saveBoolean("isLogin", true);
        PreferenceManager.saveLong("user_uid",aUserLogin.getUid());
        PreferenceManager.saveString("user_token",aUserLogin.getToken());
        PreferenceManager.saveString("birthday",aUserLogin.getBirthday());
        PreferenceManager.saveString("phone",aUserLogin.getCellphone_number());
        PreferenceManager.saveString("user_nickname",aUserLogin.getNickname());
        PreferenceManager.saveInt("user_gender",aUserLogin.getGender());
        PreferenceManager.saveString("user_avatar",aUserLogin.getAvatar());
        PreferenceManager.saveLong("k_coin",aUserLogin.getKcoin());
        PreferenceManager.saveLong("ticket",aUserLogin.getTicket());
        UserInfoManagerContainer.setUserInfo(aUserLogin);
    }

    public static void refreshUser(){
        UserInfoManagerContainer.refreshUser();
    }

    public static boolean isLogin() {
        // True when getUserLogin yields a bean that ParsingUtils.isEmpty does not treat as empty.
        return !ParsingUtils.isEmpty(getUserLogin());
    }

    /**
     * Each key is reset to the default its read call uses, and the cache is set to null so later
     * reads see a logged-out state.
     */
    public static void setUserLogout() {
        PreferenceManager.saveBoolean("isLogin", false);
        PreferenceManager.saveLong("user_uid",0L);
        PreferenceManager.saveString("user_token","");
        PreferenceManager.saveString("birthday","");
        PreferenceManager.saveString("phone","");
        PreferenceManager.saveString("user_nickname","");
        PreferenceManager.saveInt("user_gender",0);
        PreferenceManager.saveString("user_avatar","");
        PreferenceManager.saveLong("k_coin",0L);
        PreferenceManager.saveLong("ticket",0L);
        UserInfoManagerContainer.setUserInfo(null);
    }

    public static void updateUserInfo(UserInfoBean mUserChange) {
        // Merges the non-empty fields into preferences and the old cached bean first, then
        // replaces the cache with the change bean itself.
        UserInfoManagerContainer.changeUserInfo(mUserChange);
        //更新内存
        UserInfoManagerContainer.setUserInfo(mUserChange);
    }
}
