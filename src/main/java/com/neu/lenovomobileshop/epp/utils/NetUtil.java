/*
 * Network helpers: a connectivity check, a blocking HTTP request that returns the raw body, and an
 * async wrapper around it. The wrapper runs request on a new thread and turns its result or
 * exception into a Handler message code. A device id lookup that falls back to ANDROID_ID
 * completes the set.
 */
package com.neu.lenovomobileshop.epp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.neu.lenovomobileshop.epp.common.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetUtil
{
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 在工作线程中以表单POST请求url，结果发给handler（可为null）：
	 * 200 成功（obj为返回内容），404 地址不存在或无法连接，500 服务器错误，1000 超时
	 */
	public static void getNetInfoByPost(final String url, final HashMap<String, String> params,
			final Handler handler)
	{
		new Thread()
		{
			public void run()
			{
				int what;
				// obj stays null on every failure path, so only code 200 carries a body.
				Object obj = null;
				try
				{
					// The whole body is decoded as UTF-8, whatever charset the response declares.
					obj = new String(request(url, params), "UTF-8");
					what = 200;
				} catch (SocketTimeoutException e)
				{
					what = 1000;
				} catch (HttpError e)
				{
					// Statuses of 500 and above map to 500. Every other non-200 status, such as
					// 301 or 403, maps to 404.
					what = e.code >= 500 ? 500 : 404;
				} catch (IOException e)
				{
					// Other I/O failures, such as a refused connection, also report 404.
					what = 404;
				}
				// With a null handler the request still runs, but no result is delivered.
				if (handler != null)
				{
					handler.sendMessage(handler.obtainMessage(what, obj));
				}
			}
		}.start();
	}

	/**
	 * 同步POST（params为null时GET），返回内容；调用者须在工作线程中
	 */
	public static byte[] request(String url, HashMap<String, String> params) throws IOException
	{
		// Config.getUrl is applied to the url first. The timeout is read on each call, so a change
		// affects the next request.
		HttpURLConnection connection = (HttpURLConnection) new URL(Config.getUrl(url)).openConnection();
		connection.setConnectTimeout(HttpsUtil.mHttps_Time_Out);
		connection.setReadTimeout(HttpsUtil.mHttps_Time_Out);
		try
		{
			// A null map sends a GET with no body. An empty map still sets doOutput, so an empty
			// body is posted.
			if (params != null)
			{
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet())
				{
					// Pairs are joined with '&' in HashMap order and encoded as UTF-8. For example
					// {a=1, b="x y"} becomes a=1&b=x+y, and a null value is sent as "key=".
					if (body.length() > 0)
					{
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request, including any body written above, and reads the
			// status.
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
			{
				// Any status other than 200, including other 2xx codes, is thrown as an HttpError
				// carrying the code.
				throw new HttpError(code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies 4096 bytes at a time until read returns -1 at the end of the stream.
			while ((n = in.read(buffer)) > 0)
			{
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally
		{
			// Runs on success and on every throw, releasing the connection.
			connection.disconnect();
		}
	}

	/**
	 * An IOException that carries the HTTP status, so getNetInfoByPost can tell server errors from
	 * other failures.
	 */
	private static class HttpError extends IOException
	{
		final int code;

		HttpError(int code)
		{
			super("HTTP " + code);
			this.code = code;
		}
	}

	/**
	 * 设备IMEI；无权限读取时用ANDROID_ID代替
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context)
	{
		String imei = null;
		try
		{
			// Without the phone-state permission, getDeviceId throws SecurityException. That is
			// swallowed, and the fallback below is used.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e)
		{
		}
		if (imei == null)
		{
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
}
