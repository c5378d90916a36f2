package com.alvevan.book.utils;

import com.rensalin.commoncontrol.manager.PreferenceManager;

/**
 * Flags kept per item under a group name (e.g. per book id), stored in the common preferences
 * under "group_key".
 */
public class PreferenceUtils {

    public static boolean readBoolean(String group, String key, boolean defaultValue) {
        return PreferenceManager.readBoolean(group + "_" + key, defaultValue);
    }

    public static void saveBoolean(String group, String key, boolean value) {
        PreferenceManager.saveBoolean(group + "_" + key, value);
    }
}
