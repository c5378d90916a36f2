/*
 * Keeps a process-wide list of weak references to activities, so screens can be found, finished by
 * class, or cleared down to one class without the list itself keeping them alive. The single
 * instance comes from getInstance through double-checked locking, and add and remove keep the
 * static list current. Every lookup compares the exact runtime class, so a subclass never matches
 * its parent class.
 */
package cn.com.quarito.widget;

import android.app.Activity;

import cn.com.quarito.widget.simple.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * APP Activity 管理类
 */
public class AppActivityManager {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a half-built instance.
     */
    private static volatile AppActivityManager instance;

    private static List<WeakReference<Activity>> activitys;

    public AppActivityManager() {
        // The static list is created only here, so getActivitys returns null until the first
        // instance exists.
        activitys = new ArrayList<>();
    }

    public static AppActivityManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null) {
                    instance = new AppActivityManager();
                }
            }
        }
        return instance;
    }

    public static List<WeakReference<Activity>> getActivitys() {
        return activitys;
    }

    public void add(Activity activity) {
        activitys.add(new WeakReference<>(activity));
    }

    /**
     * Removing inside the for-each loop is only allowed because the method returns at once, before
     * the iterator advances again.
     */
    public void remove(Activity activity) {
        for (WeakReference<Activity> temp : activitys) {
            if (temp.get() != null && temp.get() == activity) {
                activitys.remove(temp);
                return;
            }
        }
    }

    public void remove(Class<?> activityClass) {
        Iterator<WeakReference<Activity>> iterator = activitys.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> item = iterator.next();
            // The iterator's own remove lets every entry of that class be dropped in one pass, for
            // example two open copies of the same screen.
            if (item != null && item.get() != null && item.get().getClass() == activityClass) {
                iterator.remove();
            }
        }
    }

    public void finishActivity(BaseActivity... activities) {
        for (BaseActivity activity : activities) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?>... activityClasses) {
        // Matches are gathered first and finished afterwards, so the list is not being iterated
        // while activities finish.
        ArrayList<WeakReference<Activity>> weakFinish = new ArrayList<>();
        for (WeakReference<Activity> temp : activitys) {
            for (Class tempClass : activityClasses) {
                if (temp.get() != null && temp.get().getClass() == tempClass) {
                    weakFinish.add(temp);
                    break;
                }
            }
        }

        for (WeakReference<Activity> weakReference : weakFinish) {
            if (weakReference.get() != null)
                weakReference.get().finish();
        }
    }

    public Boolean isActivityExist(Class<?> activityClass) {
        Boolean result = false;
        Iterator<WeakReference<Activity>> iterator = activitys.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> item = iterator.next();
            if (item != null && item.get() != null && item.get().getClass() == activityClass) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Finishes every tracked activity whose class differs from the given one. With A, B and C
     * open, toActivity(B) finishes A and C and keeps B.
     */
    public void toActivity(Class<?> activityClass) {
        Iterator<WeakReference<Activity>> iterator = activitys.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> item = iterator.next();
            if (item != null && item.get() != null && item.get().getClass() != activityClass) {
                item.get().finish();
            }
        }
    }
}
