/*
 * Holds app-wide static values set and read by other classes, and reads the channel ID from the
 * app's manifest meta-data.
 */
package com.neu.lenovomobileshop.epp.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Button;

public class Commons
{
	/** 屏幕宽度，由DeviceInfo设置 */
	public static int DeviceWidth = 480;
	/** 手机为true，平板为false */
	public static boolean IsPhone = true;
	/** 购物车标签上的数量提示 */
	public static Button TXT_SHOPPING_CAR_TAB_MSG;

	/**
	 * 渠道号，取自清单中的meta-data ChannelID
	 */
	public static String getChannelID(Context context)
	{
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// The ID comes from the application's own package metadata, so GET_META_DATA is needed
			// for metaData to be filled.
			return info.metaData.getString("ChannelID");
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Reached only when the package-name lookup throws, so callers get an empty string instead
		// of an exception.
		return "";
	}
}
