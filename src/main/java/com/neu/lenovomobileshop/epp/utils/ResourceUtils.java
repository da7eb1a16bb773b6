/*
 * Static context holder plus a lookup of the app's own versionName through the package manager.
 */
package com.neu.lenovomobileshop.epp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ResourceUtils
{
	private static Context mContext;

	public static void setContext(Context context)
	{
		mContext = context;
	}

	/**
	 * 清单中的versionName
	 */
	public static String getVersionName(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			// Callers get an empty string instead of an exception.
			return "";
		}
	}
}
