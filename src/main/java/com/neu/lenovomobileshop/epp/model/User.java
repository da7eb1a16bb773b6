/*
 * The values are read once, in the constructor, and the single instance is shared after that.
 */
package com.neu.lenovomobileshop.epp.model;

import android.content.Context;

import com.neu.lenovomobileshop.epp.helpers.PreferencesService;

/**
 * 当前用户，登录状态、邮箱和内部价余额从PreferencesService读出
 */
public class User
{
	private static User mUser;

	/** -1 未登录 */
	private int loginStatus;
	private String email;
	private int innerAmount;
	private int innerLeft;

	private User(Context context)
	{
		PreferencesService preferences = PreferencesService.getInstance(context);
		// Falls back to -1, meaning not logged in, when no status has been stored.
		loginStatus = preferences.getInt("loginStatus", -1);
		email = preferences.getString("Mail", "");
		// InnerAmount is stored as a string and parsed here; a stored non-numeric value makes the
		// first getInstance call throw NumberFormatException.
		innerAmount = Integer.parseInt(preferences.getString("InnerAmount", "0"));
	}

	public static User getInstance(Context context)
	{
		// The first context wins. The setters below change only this in-memory copy, not the
		// stored preferences.
		if (mUser == null)
		{
			mUser = new User(context);
		}
		return mUser;
	}

	public int getLoginStatus()
	{
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus)
	{
		this.loginStatus = loginStatus;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public int getInnerAmount()
	{
		return innerAmount;
	}

	public void setInnerAmount(int innerAmount)
	{
		this.innerAmount = innerAmount;
	}

	public void setInnerLeft(int innerLeft)
	{
		this.innerLeft = innerLeft;
	}
}
