/*
 * Keeps one lazily created instance holding the pushed activities. popAllActivity empties the
 * stack newest first and finishes each activity that is not already finishing.
 */
package com.neu.lenovomobileshop.epp.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开的界面栈，注销、推送和崩溃时一起关闭
 */
public class ActivityStackUtil
{
	private static ActivityStackUtil instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityStackUtil getScreenManager()
	{
		if (instance == null)
		{
			instance = new ActivityStackUtil();
		}
		return instance;
	}

	public void pushActivity(Activity activity)
	{
		activityStack.add(activity);
	}

	public void popAllActivity()
	{
		while (!activityStack.isEmpty())
		{
			Activity activity = activityStack.pop();
			// Skipping activities that are already finishing avoids calling finish on them a
			// second time.
			if (!activity.isFinishing())
			{
				activity.finish();
			}
		}
	}
}
