/*
 * Static holder for the favorites list. setFavorites keeps the caller's list object itself, and
 * clear puts in a new empty list instead of emptying the old one.
 */
package com.neu.lenovomobileshop.epp.utils;

import android.content.Context;

import com.neu.lenovomobileshop.epp.model.Product;

import java.util.ArrayList;

/**
 * 我的收藏，登录时由服务器返回
 */
public class MyFavoriteUtil
{
	private static Context mContext;
	private static ArrayList<Product> mFavorites = new ArrayList<Product>();

	public static void setContext(Context context)
	{
		mContext = context;
	}

	public static void setFavorites(ArrayList<Product> favorites)
	{
		mFavorites = favorites;
	}

	public static void clear()
	{
		mFavorites = new ArrayList<Product>();
	}
}
