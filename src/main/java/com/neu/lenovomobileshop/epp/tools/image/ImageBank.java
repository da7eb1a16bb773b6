/*
 * Loads network images into ImageViews through a file cache. loadImage downloads on a new thread
 * only when no cached file exists, then decodes and sets the bitmap on the main thread. setContext
 * must be called before either method, because the cache folder is resolved from that context.
 */
package com.neu.lenovomobileshop.epp.tools.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存：网络图片下载后存在缓存目录中，finish清空缓存
 */
public class ImageBank
{
	private static ImageBank instance;
	private Context mContext;
	/**
	 * Bound to the main looper, so the bitmap is set on the UI thread whichever thread calls
	 * loadImage.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static ImageBank getInstance()
	{
		if (instance == null)
		{
			instance = new ImageBank();
		}
		return instance;
	}

	public void setContext(Context context)
	{
		// Keeps the application context so the singleton does not hold on to an activity.
		mContext = context.getApplicationContext();
	}

	public File getCacheDir()
	{
		File dir = new File(mContext.getCacheDir(), "images");
		// Creates the folder if needed on every call; its result is not checked.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 在工作线程中取图片（先查缓存，再下载并缓存），然后在主线程解码并显示到view上
	 */
	public void loadImage(final String url, final ImageView view)
	{
		// The file name is the URL's hashCode in hex, so one URL always maps to the same file.
		final File file = new File(getCacheDir(), Integer.toHexString(url.hashCode()));
		new Thread()
		{
			public void run()
			{
				try
				{
					if (!file.exists())
					{
						byte[] data = NetUtil.request(url, null);
						FileOutputStream out = new FileOutputStream(file);
						out.write(data);
						out.close();
					}
				} catch (IOException e)
				{
					// On a failed download or write the view is left unchanged.
					return;
				}
				mHandler.post(new Runnable()
				{
					public void run()
					{
						// decodeFile returns null for a file it cannot decode, which clears the
						// view's image.
						view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
					}
				});
			}
		}.start();
	}

	/**
	 * 清空图片缓存（在工作线程中调用）
	 */
	public void finish()
	{
		File[] files = getCacheDir().listFiles();
		// listFiles returns null when the folder cannot be listed, so the loop then deletes
		// nothing.
		for (int i = 0; files != null && i < files.length; i++)
		{
			files[i].delete();
		}
	}
}
