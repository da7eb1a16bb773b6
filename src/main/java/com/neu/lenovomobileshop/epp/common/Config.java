/*
 * Rewrites request URLs to a server given by a system property. Only the scheme and host change;
 * the path is kept.
 */
package com.neu.lenovomobileshop.epp.common;

import android.content.Context;

public class Config
{
	/**
	 * 系统属性shop.server（如 http://127.0.0.1:8765）设置时，所有请求的协议和主机都换成它；未设置时地址不变
	 */
	public static final String SERVER_PROPERTY = "shop.server";

	private static Context mContext;

	public static void setContext(Context context)
	{
		mContext = context;
	}

	public static String getUrl(String url)
	{
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0)
		{
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		// A URL with no slash after the host maps to the bare server string.
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}
}
