/*
 * Holds the process-wide application object and sets up shared state in onCreate: the static
 * instance, the activity filter map and the preference store that PreferenceManager's static
 * methods read. It counts started activities through a lifecycle callback. When that count drops
 * to zero it saves the time in preferences. When the count rises from zero to one more than
 * getAwakenTime milliseconds after that save, it calls the showForeground hook, unless the
 * starting activity's class is in the filter. It also shows toasts and serializes BaseObject
 * values to files named by a key under the app files directory.
 */
package com.rensalin.commoncontrol;

import android.app.Activity;
import android.app.Application;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.rensalin.commoncontrol.bean.BaseObject;
import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.rensalin.commoncontrol.view.RestartForeground;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CommonApplication extends Application{
	private static final String TAG = "CommonApplication";
	private static CommonApplication instance;
	private static PreferenceManager preferences;
	/**
	 * Keys are full class names, so two classes with the same simple name in different packages
	 * stay separate entries.
	 */
	private static ArrayMap<String,String> activityFilter;//类全名：类简名，用于过滤activity

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		activityFilter = new ArrayMap<>();

		// Constructing PreferenceManager sets its static SharedPreferences field, so every static
		// PreferenceManager read and save depends on this line having run first.
		preferences = new PreferenceManager();

		// Registering here means the foreground counter sees every activity started after the
		// application is created.
		registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
	}

	public static CommonApplication getInstance() {
		if (instance == null) {
			instance = new CommonApplication();
		}
		return instance;
	}

	public void showMessage(int strId) {
		showMessage(getInstance().getString(strId));
	}

	public static void showMessage(String message) {
		Toast.makeText(getInstance(), message, Toast.LENGTH_SHORT).show();
	}

	public static void setSpDomain(String key, BaseObject domainObject){
		// The file path is exactly key under getFilesDir, so saving again with the same key
		// overwrites the earlier object; an IOException only prints a stack trace and the caller
		// is not told.
		try (FileOutputStream fos = new FileOutputStream(getInstance().getFilesDir().getAbsolutePath()+File.separator+key);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(domainObject);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is absent, unreadable or holds a class that cannot be found or is
	 * not a BaseObject.
	 */
	public static BaseObject getSpDomain(String key){
		try (FileInputStream fis = new FileInputStream(getInstance().getFilesDir().getAbsolutePath()+File.separator+key);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			// The cast throws ClassCastException for a stored object that is not a BaseObject,
			// which the next catch turns into a null result.
			return (BaseObject) ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException | ClassCastException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/* app状态监听 */
	private int changeForeground;//全局状态监听
	private long changeTime;//切到后台的时间
	private RestartForeground activityLifecycleCallbacks = new RestartForeground() {
		@Override
		public void onActivityStarted(Activity activity) {
			// Starts and stops pair up across activities, so the count is the number of started
			// activities; during a switch the new one starts before the old one stops, so it does
			// not fall to zero.
			changeForeground ++;
			Log.d(TAG,"onActivityStarted: changeForeground ++ = "+changeForeground);
			// Only the step from zero to one, the app coming to the foreground, checks elapsed
			// time; e.g. with the default 15 minutes and a save 20 minutes ago, showForeground
			// runs.
			if (changeForeground == 1 && recommendShowAwakenTime()) {
				if (canShowRecommend(activity.getClass())) {
					showForeground();
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			changeForeground --;
			if (changeForeground == 0) {
				// This saved time is what recommendShowAwakenTime measures against; changeTime
				// holds the same moment only in memory.
				PreferenceManager.saveLong("APP_FOREGROUND_AWAKEN",System.currentTimeMillis());
				changeTime = System.currentTimeMillis();
			}
		}
	};
	protected void showForeground(){}

	/**
	 * 过滤返回欢迎界面，类全名：类简名
	 */
	public void addHideRecommendActivity(Class<? extends Activity> clz) {
		String className = clz.getName();
		String sourceName = clz.getSimpleName();
		// Adding a class already present leaves the map unchanged.
		if (!activityFilter.containsKey(className)) {
			activityFilter.put(className,sourceName);
		}
	}

	/**
	 * 取消过滤返回欢迎界面
	 */
	public void removeHideRecommendActivity(Class<? extends Activity> clz) {
		String className = clz.getName();
		if (activityFilter.containsKey(className)) {
			activityFilter.remove(className);
		}
	}

	/**
	 * 判断该类是否不在过滤范围内
	 */
	private boolean canShowRecommend(Class<? extends Activity> clz) {
		String className = clz.getName();
		return !activityFilter.containsKey(className);
	}

	private boolean recommendShowAwakenTime() {
		// With no saved time the default 0 makes the gap the whole current epoch time, so the
		// first foreground after install or clearSP always passes.
		return getAwakenTime() < (System.currentTimeMillis() - PreferenceManager.readLong("APP_FOREGROUND_AWAKEN",0));
	}

	protected long getAwakenTime(){
		// 15 × 60 × 1000 = 900000 ms, fifteen minutes; subclasses can override this to change the
		// gap.
		return 15 * 60 * 1000;
	}
}
