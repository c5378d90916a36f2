/*
 * Reads and sets screen brightness and stores brightness-mode choices through PreferenceManager.
 * It is a lazy singleton held in a nested class, and its static context is the application
 * instance taken when the class loads. Setting brightness changes both the given activity's window
 * and the system setting, then notifies observers of that setting's URI.
 */
package com.rensalin.commoncontrol.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.rensalin.commoncontrol.CommonApplication;

public class DeviceManager
{

    private static Context context = CommonApplication.getInstance();
    private BroadcastReceiver deviceReceiver;

    public void initWindowsBright(Activity activity, int bright) {
        //转换屏幕灯光亮度
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps the system 0–255 scale onto the window's 0.0–1.0 range; e.g. 128 gives 128 / 255,
        // about 0.502.
        lp.screenBrightness = bright * 1.0f / 255;
        window.setAttributes(lp);
        //更新系统灯光亮度
        Settings.System.putInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,bright);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Notifying the setting's URI lets content observers of screen brightness react to the new
        // value.
        resolver.notifyChange(uri, null);
    }

    public void saveBrightMode(Activity activity, int progress, int position) {
        // The mode is always saved; position then picks which key holds progress, 0 system, 1
        // night, 2 normal, and any other position stores only the mode.
        PreferenceManager.saveInt(PreferenceManager.PREF_BRIGHT_MODE,position);
        switch (position){
            case 0:
                PreferenceManager.saveInt(PreferenceManager.PREF_BRIGHT_MODE_SYSTEM_POSTTION,progress);
                break;
            case 1:
                PreferenceManager.saveInt(PreferenceManager.PREF_BRIGHT_MODE_NIGHT_POSTTION,progress);
                break;
            case 2:
                PreferenceManager.saveInt(PreferenceManager.PREF_BRIGHT_MODE_NORMAL_POSTTION,progress);
                break;

        }
    }

    private static class DeviceManagerContainer
    {
        /**
         * Created on the first getInstance call, because the JVM loads the nested class only then
         * and does so once.
         */
        private static DeviceManager instance = new DeviceManager();
    }

    public static DeviceManager getInstance()
    {
        return DeviceManagerContainer.instance;
    }

    @Override
    public void finalize()
    {
        if (context != null)
        {
            context.unregisterReceiver(deviceReceiver);
            deviceReceiver = null;
        }
    }

    public static int getScreenBrightness() {
        try {
            ContentResolver resolver = context.getContentResolver();
            int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // A read here also switches the system from automatic to manual brightness, so calling
            // it changes device state.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            // 150 is used when the brightness setting is absent; any exception, such as a missing
            // mode setting, also yields 150.
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 150);
        } catch (Exception e) {
            e.printStackTrace();
            return 150;
        }
    }
}
