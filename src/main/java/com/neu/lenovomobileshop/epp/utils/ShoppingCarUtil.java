/*
 * Keeps the cart as a lazily loaded list backed by one preference string: the list is
 * Java-serialized and Base64-encoded. setContext must run first, and it drops the cached list so
 * the next getShoppingCar reloads from preferences. setShoppingCar updates memory and storage
 * together. Changes made directly to the returned list are not stored until setShoppingCar is
 * called.
 */
package com.neu.lenovomobileshop.epp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.neu.lenovomobileshop.epp.helpers.PreferencesService;
import com.neu.lenovomobileshop.epp.model.Product;
import com.neu.lenovomobileshop.epp.model.response.HomePageResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 购物车：登录时服务器返回的商品，保存在PreferencesService中
 */
public class ShoppingCarUtil
{
	private static final String KEY_SHOPPING_CAR = "ShoppingCar";
	private static Context mContext;
	private static ArrayList<Product> mProducts;

	public static void setContext(Context context)
	{
		// The application context is stored, so no activity is held by this static field.
		mContext = context.getApplicationContext();
		mProducts = null;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<Product> getShoppingCar()
	{
		if (mProducts == null)
		{
			mProducts = new ArrayList<Product>();
			// A missing key reads as the empty default, which yields an empty cart.
			String saved = PreferencesService.getInstance(mContext).getString(KEY_SHOPPING_CAR, "");
			if (saved.length() > 0)
			{
				try
				{
					// If decoding or deserializing fails, the empty list created above is
					// returned.
					mProducts = (ArrayList<Product>) new ObjectInputStream(new ByteArrayInputStream(
							Base64.decode(saved, Base64.DEFAULT))).readObject();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return mProducts;
	}

	public static void setShoppingCar(ArrayList<Product> products)
	{
		// Memory is updated before saving, so a failed save leaves the stored copy at its previous
		// value.
		mProducts = products;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(products);
			out.close();
			PreferencesService.getInstance(mContext).setString(KEY_SHOPPING_CAR,
					Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static int getProductCount()
	{
		return getShoppingCar().size();
	}

	public static void clear()
	{
		// Clearing stores an empty list instead of removing the key.
		setShoppingCar(new ArrayList<Product>());
	}

	/**
	 * 赠品总数：每件商品的赠品数乘以购买数量
	 */
	public static int CalcGifts(ArrayList<Product> products)
	{
		int gifts = 0;
		for (int i = 0; i < products.size(); i++)
		{
			// Worked case: one line with 1 gift bought 3 times and one with 2 gifts bought once
			// give 1*3 + 2*1 = 5.
			gifts += products.get(i).getGiftNumber() * products.get(i).getProductNumber();
		}
		return gifts;
	}

	/**
	 * 拨打首页数据中的客服电话
	 */
	public static void call(Context context)
	{
		// ACTION_DIAL only opens the dialer with the number filled in and needs no call
		// permission. The number comes from the home page response.
		context.startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + HomePageResponse.getHomePageInstance().getPhoneNum())));
	}
}
