/*
 * Static wrapper over one private SharedPreferences file named common_preferences, opened by the
 * constructor that CommonApplication runs in onCreate; every static read and write uses that
 * field. Each getter and setter comes in a key-string form and a string-resource-id form, and the
 * id form uses the resource's text as the key. A null key, for example from an id that cannot be
 * resolved, makes reads return the caller's default and writes do nothing. All writes go through
 * applyOrCommit.
 */
package com.rensalin.commoncontrol.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Build;

import com.rensalin.commoncontrol.CommonApplication;

public class PreferenceManager {

    /**
     * Keys written by DeviceManager.saveBrightMode: the chosen mode and one saved progress value
     * per mode.
     */
    public final static String PREF_BRIGHT_MODE = "pref_bright_mode";
    public final static String PREF_BRIGHT_MODE_SYSTEM_POSTTION = "pref_bright_mode_system_posttion";
    public final static String PREF_BRIGHT_MODE_NIGHT_POSTTION = "pref_bright_mode_night_posttion";
    public final static String PREF_BRIGHT_MODE_NORMAL_POSTTION = "pref_bright_mode_normal_posttion";

    public static final String ACTIVITY_TIME = "activity_time";

    private static SharedPreferences mSharedPreferences;

    private static final String PREFERENCES_NAME = "common_preferences";

    public PreferenceManager()
    {
        // Assigns the static field, so any later instance reopens the same file and replaces the
        // shared reference.
        mSharedPreferences = CommonApplication.getInstance().getSharedPreferences(
                PREFERENCES_NAME,Context.MODE_PRIVATE);
    }

    public static String getString(final String key, final String value)
    {
        return mSharedPreferences.getString(key, value);
    }

    /**
     * 根据指定的resourceId获取对应的字串值, 如果找不到则返回null.
     *
     * @param resourceId
     *            R.string.xxx
     */
    public static final String getString(int resourceId)
    {
        try
        {
            // A missing resource becomes null, which the key-based overloads below treat as an
            // absent key.
            return CommonApplication.getInstance().getString(resourceId);
        }
        catch (Resources.NotFoundException e)
        {
            return null;
        }
    }

    /**
     * 根据指定的resourceId获取对应的值, 如果找不到则返回defaultValue.
     *
     * @param resourceId
     *            R.string.xxx
     */
    public static final boolean readBoolean(int resourceId, boolean defaultValue)
    {
        return readBoolean(getString(resourceId), defaultValue);
    }

    /**
     * 获取对应的值
     *
     * @param resourceName
     *            key
     */
    public static final boolean readBoolean(String resourceName, boolean defaultValue)
    {
        if (resourceName == null)
        {
            return defaultValue;
        }

        // A value stored under this key with a different type makes SharedPreferences throw
        // ClassCastException rather than return the default.
        return mSharedPreferences.getBoolean(resourceName, defaultValue);
    }

    /**
     * 根据指定的resourceId获取对应的值, 如果找不到则返回defaultValue.
     *
     * @param resourceId
     *            R.string.xxx
     */
    public static final int readInt(int resourceId, int defaultValue)
    {

        return readInt(getString(resourceId), defaultValue);
    }

    /**
     * 获取对应的值
     *
     * @param resourceName
     *            key
     */
    public static final int readInt(String resourceName, int defaultValue)
    {
        if (resourceName == null)
        {
            return defaultValue;
        }
        return mSharedPreferences.getInt(resourceName, defaultValue);
    }

    /**
     * 根据指定的resourceId获取对应的值, 如果找不到则返回defaultValue.
     *
     * @param resourceId
     *            R.string.xxx
     */
    public static final long readLong(int resourceId, long defaultValue)
    {

        return readLong(getString(resourceId), defaultValue);
    }

    /**
     * 获取对应的值
     *
     * @param resourceName
     *            key
     */
    public static final long readLong(String resourceName, long defaultValue)
    {
        if (resourceName == null)
        {
            return defaultValue;
        }
        return mSharedPreferences.getLong(resourceName, defaultValue);
    }

    /**
     * 获取对应的值
     *
     * @param resourceName
     *            key
     */
    public static final String readString(String resourceName, String defaultValue)
    {
        if (resourceName == null)
        {
            return defaultValue;
        }
        return mSharedPreferences.getString(resourceName, defaultValue);
    }

    /**
     * 根据指定的resourceId保存对应的属性值.
     */
    public static final void saveBoolean(int resourceId, boolean value)
    {
        saveBoolean(getString(resourceId), value);
    }

    /**
     * 保存对应的属性值，resourceName保存对应的key.
     */
    public static final void saveBoolean(String resourceName, boolean value)
    {
        if (resourceName == null)
        {
            return;
        }
        // Each save opens its own editor and writes a single key, so saving several values means
        // several separate writes.
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(resourceName, value);
        applyOrCommit(editor);
    }

    /**
     * 根据指定的resourceId保存对应的属性值.
     */
    public static final void saveInt(int resourceId, int value)
    {
        saveInt(getString(resourceId), value);
    }

    /**
     * 保存对应的属性值，resourceName保存对应的key.
     */
    public static final void saveInt(String resourceName, int value)
    {
        if (resourceName == null)
        {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putInt(resourceName, value);
        applyOrCommit(editor);
    }

    /**
     * 根据指定的resourceId保存对应的属性值.
     */
    public static final void saveLong(int resourceId, long value) {
        saveLong(getString(resourceId), value);
    }

    /**
     * 保存对应的属性值，resourceName保存对应的key.
     */
    public static final void saveLong(String resourceName, long value)
    {
        if (resourceName == null){
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putLong(resourceName, value);
        applyOrCommit(editor);
    }

    /**
     * 根据指定的resourceId保存对应的属性值.
     */
    public static final void saveString(int resourceId, String value)
    {
        saveString(getString(resourceId), value);
    }

    /**
     * 保存对应的属性值，resourceName保存对应的key.
     */
    public static final void saveString(String resourceName, String value)
    {
        if (resourceName == null)
        {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putString(resourceName, value);
        applyOrCommit(editor);
    }

    private static final void applyOrCommit(Editor editor)
    {
        // apply returns at once and writes to disk in the background, while commit writes
        // synchronously and returns a success flag that is ignored here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            editor.apply();
        }
        else
        {
            editor.commit();
        }
    }

    public static final void clearSP(){
        Editor editor = mSharedPreferences.edit();
        // Removes every key in this file, including the time CommonApplication saves, so the next
        // foreground check passes.
        editor.clear();
        applyOrCommit(editor);
    }
}
