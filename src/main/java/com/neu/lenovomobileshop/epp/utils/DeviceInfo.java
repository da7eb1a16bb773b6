/*
 * Writes the screen width and the phone-or-tablet flag into the shared Commons fields.
 */
package com.neu.lenovomobileshop.epp.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.neu.lenovomobileshop.epp.common.Commons;

public class DeviceInfo
{
	/**
	 * 记下屏幕宽度，并按屏幕尺寸区分手机和平板
	 */
	public static void setContext(Context context)
	{
		Commons.DeviceWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenLayout = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// Size classes rise from small to normal, large and xlarge, so anything below large,
		// including undefined, counts as a phone.
		Commons.IsPhone = screenLayout < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
