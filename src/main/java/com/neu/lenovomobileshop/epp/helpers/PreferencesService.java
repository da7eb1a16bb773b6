/*
 * One shared wrapper over the private "user" SharedPreferences file. It reads and writes int and
 * string values by key, and each write is committed at once.
 */
package com.neu.lenovomobileshop.epp.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesService
{
	private static PreferencesService mInstance;
	private SharedPreferences mPreferences;

	private PreferencesService(Context context)
	{
		// Uses the application context, so every caller reads and writes the same "user" file,
		// whatever context it passes in.
		mPreferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static PreferencesService getInstance(Context context)
	{
		// Created on the first call; later calls ignore their context and return the same
		// instance.
		if (mInstance == null)
		{
			mInstance = new PreferencesService(context);
		}
		return mInstance;
	}

	public void setInt(String key, int value)
	{
		// commit writes synchronously before returning, so a value set here can be read back at
		// once.
		mPreferences.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue)
	{
		return mPreferences.getInt(key, defValue);
	}

	public void setString(String key, String value)
	{
		mPreferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue)
	{
		return mPreferences.getString(key, defValue);
	}
}
