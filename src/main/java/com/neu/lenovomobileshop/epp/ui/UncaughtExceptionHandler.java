/*
 * Installed as the default handler by TabBarActivity to report crashes. On a crash it turns the
 * stack trace into text and logs it, closes all registered activities, and posts the trace with
 * the user's email, IMEI and device make and model. It then relaunches the app's launch activity
 * and kills the process. Two helpers can also write the text to a file on external storage,
 * falling back to a relative path.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.utils.ActivityStackUtil;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler 
{
	private Context mContext;

	public UncaughtExceptionHandler(Context context)
	{
		this.mContext = context;
	}

	/**
	 * The stack trace is printed into an in-memory stream and decoded with the default charset. If
	 * that fails, info stays null and null is reported.
	 */
	public void uncaughtException(Thread thread, Throwable ex)
	{
		String info = null;
		ByteArrayOutputStream baos = null;
		PrintStream printStream = null;
		try
		{
			baos = new ByteArrayOutputStream();
			printStream = new PrintStream(baos);
			ex.printStackTrace(printStream);
			info = new String(baos.toByteArray());
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if (printStream != null)
				{
					printStream.close();
				}
				if (baos != null)
				{
					baos.close();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		long id = thread.getId();
		Log.d("crash", "Thread.getName()=" + thread.getName() + " id=" + id
				+ " state=" + thread.getState());
		Log.d("crash", "Error[" + info + "]");

		// All registered activities are closed before the report is sent and the app is
		// relaunched.
		ActivityStackUtil.getScreenManager().popAllActivity();

		sendCrashLog(info);
	}

	/**
	 * If the post's response arrives within the one-second wait in sendCrashLog, the process is
	 * killed here instead.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			System.out.println("提交Crash Log 成功！");
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	};

	@SuppressWarnings("unchecked")
	private void sendCrashLog(String crashLog)
	{

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("Mail", User.getInstance(mContext).getEmail());
		hashMap.put("ShopType", "1");
		hashMap.put("CrashLog", crashLog);
		hashMap.put("IMEI", NetUtil.getImei(mContext));
		// Carries manufacturer and model joined by "|".
		hashMap.put("UserType", Build.MANUFACTURER + "|" + Build.MODEL);

		Log.d("crash", "发送Crash Log ！" + hashMap.toString());
		// The report is posted only when a network is available; otherwise it is not sent.
		if (NetUtil.isNetworkConnected(mContext))
		{
			NetUtil.getNetInfoByPost(
					"https://shop.example/index.php/openapi/mobile.system.system/user_crash_log",
					hashMap, mHandler);
		}
		// Waits one second before relaunching, giving the post time to get a response.
		SystemClock.sleep(1000);

		// The launch request reaches the system before the process is killed below.
		Intent i = mContext.getPackageManager().getLaunchIntentForPackage(
				mContext.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(i);

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	/*
	 * write file to SD card.
	 */
	private void writeFileToSD(String error)
	{
		String sdStatus = Environment.getExternalStorageState();
		// When external storage is not mounted, the text goes to the relative-path file instead.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
		{
			System.out.println("SD card is not avaiable/writeable right now.");

			writeFile(error);
			return;
		}
		try
		{
			String pathName = Environment.getExternalStorageDirectory()
					.getPath();
			String fileName = "lenovoCrashLog.txt";
			File path = new File(pathName);
			File file = new File(path, fileName);

			if (!path.exists())
			{
				System.out.println("Create the path:" + pathName);
				path.mkdir();
			}
			if (!file.exists())
			{
				System.out.println("Create the file:" + fileName);
				file.createNewFile();
			}
			// FileOutputStream truncates the file, so only the latest crash text is kept.
			FileOutputStream stream = new FileOutputStream(file);
			byte[] buf = error.getBytes();
			stream.write(buf);
			stream.close();

		} catch (Exception e)
		{
			System.out.println("Error on writeFilToSD.");
			e.printStackTrace();
		}
	}

	private void writeFile(String error)
	{
		FileOutputStream stream;
		try
		{
			// The relative name resolves against the process's working directory.
			stream = new FileOutputStream("lenovoCrashLog.txt");
			byte[] buf = error.getBytes();
			stream.write(buf);
			stream.close();
		} catch (FileNotFoundException e)
		{
			System.out.println("File not found.");

		} catch (IOException e)
		{
			System.out.println("File write error.");
		}

	}
}
