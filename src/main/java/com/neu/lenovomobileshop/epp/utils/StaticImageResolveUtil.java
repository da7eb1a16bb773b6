/*
 * Stores the context passed to setContext in a static field.
 */
package com.neu.lenovomobileshop.epp.utils;

import android.content.Context;

public class StaticImageResolveUtil
{
	private static Context mContext;

	public static void setContext(Context context)
	{
		mContext = context;
	}
}
