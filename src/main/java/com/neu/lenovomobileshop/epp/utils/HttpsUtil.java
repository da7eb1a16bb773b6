/*
 * Shared timeout that NetUtil.request reads on every call for both connecting and reading.
 */
package com.neu.lenovomobileshop.epp.utils;

public class HttpsUtil
{
	/** 请求超时时间（毫秒） */
	public static int mHttps_Time_Out = 30000;
}
