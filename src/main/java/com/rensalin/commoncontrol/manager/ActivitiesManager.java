/*
 * Keeps a static stack of activities that callers push and pop themselves, with the last pushed
 * one treated as current. finishAllActivity finishes and removes the top entry until the stack is
 * empty, then reports false to the listener.
 */
package com.rensalin.commoncontrol.manager;

import android.app.Activity;

import com.rensalin.commoncontrol.MonitorListener;

import java.util.Stack;

public class ActivitiesManager
{
	private static Stack<Activity> activityStack = new Stack<>();

	public static Activity currentActivity()
	{
		// Returns null when nothing has been pushed.
		return activityStack.empty() ? null : activityStack.lastElement();
	}

	public static void endActivity(Activity activity)
	{
		if(activity != null)
		{
			activity.finish();
			// Removing right after finish keeps the finishAllActivity loop moving, since
			// currentActivity then returns the next entry down.
			activityStack.remove(activity);
		}
	}

	public static void finishAllActivity(MonitorListener listener)
	{
		while(!activityStack.empty())
			endActivity(currentActivity());
		// The listener is called without a null check, so callers must pass one.
		listener.result(false);
	}

	public static int getActivityNum()
	{
		return activityStack.size();
	}

	public static void popActivity(Activity activity)
	{
		activityStack.remove(activity);
	}

	public static void pushActivity(Activity activity)
	{
		activityStack.add(activity);
	}
}
