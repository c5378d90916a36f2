/*
 * Holds string constants shared across the app: two WYKZ values at the top level and, in the
 * nested Sp class, key names for user and login fields. Each key string is defined once here, so
 * callers reference it as Constants.Sp.name instead of repeating the literal.
 */
package com.alvevan.book.system;

public class Constants {
    public static final String WYKZ_APPID = "YOUR_APP_ID";
    public static final String WYKZ_APPSECRET = "YOUR_APP_SECRET";
    /**
     * Sp is a non-static inner class, but Java allows it to declare static final String constants,
     * so they are read without any instance. Several field names differ from their values (for
     * example uid holds "user_uid" and mUserVolume holds "coin"). Changing a value changes the key
     * that every caller passes.
     */
    public class Sp {
        public static final String isLogin = "isLogin";

        public static final String uid = "user_uid";
        public static final String token = "user_token";
        public static final String ticket = "ticket";
        public static final String nickname = "user_nickname";
        public static final String mPHONE = "phone";
        public static final String mEmail = "email";
        public static final String birthday = "birthday";
        public static final String mDiploma = "user_diploma";
        public static final String mDiplomaCode = "user_diploma_code";
        public static final String mCity = "user_city";
        public static final String mGender = "user_gender";
        public static final String mAge = "user_age";
        public static final String mLevel="user_level";
        public static final String mModifyStatus="modify_status";
        public static final String mUserMoney="money";
        public static final String mUserVolume="coin";
        public static final String mLoginCat = "user_login_cat";
        public static final String mUserPraiseCount = "praise_count";
        public static final String kcoin = "k_coin";
        public static final String avatar="user_avatar";
        public static final String mOtherBind="m_other_bind";
        public static final String mLevelExp="level_ecp";

    }
}
