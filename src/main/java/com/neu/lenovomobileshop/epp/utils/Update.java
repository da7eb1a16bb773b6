/*
 * Runs the version check as a chain of async steps, all reported to one OnUpdateListener.
 * checkVersion posts the request through NetUtil, and mHandler receives the result. A newer
 * version opens an UpdateDialog, and confirming it starts download, whose thread posts DOWNLOADED
 * back to the same handler. The listener must be set before checkVersion. The offline case only
 * shows a toast, and cancelling the dialog just closes it; neither calls OnUpdateFinish.
 */
package com.neu.lenovomobileshop.epp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.CheckNewVersionResponse;
import com.neu.lenovomobileshop.epp.ui.widgets.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 检查新版本：有新版本时确认后下载安装包并打开安装界面
 */
public class Update
{
	/** OnUpdateFinish的结果：已下载并打开安装、已是最新版本、失败 */
	public static final int UPDATE_INSTALL = 0;
	public static final int UPDATE_NONE = 1;
	public static final int UPDATE_ERROR = -1;

	/**
	 * Differs from NetUtil's 200, 404, 500 and 1000, so download results and check results can
	 * share mHandler.
	 */
	private static final int DOWNLOADED = 2;

	private Context mContext;
	private OnUpdateListener mListener;
	/**
	 * Passed to the parser on each reply and read again for the download url after the dialog is
	 * confirmed.
	 */
	private CheckNewVersionResponse mResponse = new CheckNewVersionResponse();
	private int mCurrentVersion;

	public interface OnUpdateListener
	{
		void OnBeginChecking();

		void OnEndChecking();

		void OnBeginDownload();

		void OnEndDownload();

		void OnUpdateFinish(int code);
	}

	public Update(Context context)
	{
		mContext = context;
	}

	public void setOnFinishListener(OnUpdateListener listener)
	{
		mListener = listener;
	}

	public void checkVersion(User user, int versionCode)
	{
		if (!NetUtil.isNetworkConnected(mContext))
		{
			Toast.makeText(mContext, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}
		mListener.OnBeginChecking();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("PhoneType", "Android");
		params.put("ShopType", "1");
		params.put("Mail", user.getEmail());
		// Sent as decimal text, so 1 becomes "1". It is also kept so isNewer can compare when the
		// reply arrives.
		params.put("CurrentVersionNum", versionCode + "");
		mCurrentVersion = versionCode;
		Log.d("ZHLS", "检测更新入参：" + params.toString());
		NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.system.system/auto_update",
				params, mHandler);
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 200:
				mListener.OnEndChecking();
				Log.d("ZHLS", "检测更新返回：" + msg.obj);
				JsonParser.parserCheckNewVersionResponse(mResponse, (String) msg.obj);
				// The dialog appears only when the reply code is 201 and the offered version is
				// higher. For example, offered 2 against current 1 shows the dialog; offered 2
				// against current 2 shows the no-new-version toast and finishes with UPDATE_NONE.
				if (mResponse.mCode == 201 && isNewer(mResponse.getVersionCode()))
				{
					showDialog();
				} else
				{
					Toast.makeText(mContext, R.string.no_new_version, Toast.LENGTH_SHORT).show();
					mListener.OnUpdateFinish(UPDATE_NONE);
				}
				break;
			case DOWNLOADED:
				mListener.OnEndDownload();
				// A null file means the download thread caught an IOException.
				if (msg.obj == null)
				{
					Toast.makeText(mContext, R.string.url_not_exist, Toast.LENGTH_SHORT).show();
					mListener.OnUpdateFinish(UPDATE_ERROR);
					break;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
				// NEW_TASK lets a context that is not an activity start the installer.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(install);
				mListener.OnUpdateFinish(UPDATE_INSTALL);
				break;
			// Server errors and unreachable addresses share one message.
			case 404:
			case 500:
				mListener.OnEndChecking();
				Toast.makeText(mContext, R.string.url_not_exist, Toast.LENGTH_SHORT).show();
				mListener.OnUpdateFinish(UPDATE_ERROR);
				break;
			case 1000:
				mListener.OnEndChecking();
				Toast.makeText(mContext, R.string.time_out, Toast.LENGTH_SHORT).show();
				mListener.OnUpdateFinish(UPDATE_ERROR);
				break;
			}
		}
	};

	private boolean isNewer(String versionCode)
	{
		try
		{
			// Text that is not a number counts as not newer.
			return Integer.parseInt(versionCode) > mCurrentVersion;
		} catch (NumberFormatException e)
		{
			return false;
		}
	}

	private void showDialog()
	{
		final UpdateDialog dialog = UpdateDialog.createDialog(mContext);
		dialog.setMessage("已检测到新版本，是否立即更新？");
		dialog.setBtnOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// Both buttons share this listener. Either one closes the dialog, but only
				// btnUpdate starts the download.
				if (v.getId() == R.id.btnUpdate)
				{
					download(mResponse.getDownloadUrl());
				}
			}
		});
		dialog.show();
	}

	/**
	 * 在工作线程中下载安装包到外部缓存目录
	 */
	private void download(final String url)
	{
		mListener.OnBeginDownload();
		// The file is named after the url's last path segment, so a url ending in /app.apk saves
		// to app.apk in the external cache directory.
		final File file = new File(mContext.getExternalCacheDir(), url.substring(url.lastIndexOf('/') + 1));
		new Thread()
		{
			public void run()
			{
				File result = null;
				try
				{
					FileOutputStream out = new FileOutputStream(file);
					// request returns the whole package as one byte array, which is then written
					// in one go.
					out.write(NetUtil.request(url, null));
					out.close();
					// Set only after the complete write, so a partial file is reported as a
					// failure.
					result = file;
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				// Posted on success and failure alike, with a null obj on failure, so the handler
				// always hears back.
				mHandler.sendMessage(mHandler.obtainMessage(DOWNLOADED, result));
			}
		}.start();
	}
}
