/*
 * Handles the broadcast fired when a push notification is tapped and opens the matching screen. It
 * first closes every activity on the app's stack, hands the context to the static helpers and
 * resets two static UI flags. It then starts TabBarActivity with the same action, passing the id
 * extra as CategoryID for product lists or ProductID for product details. An action matching none
 * of the five constants still runs the reset steps but starts nothing.
 */
package com.neu.lenovomobileshop.epp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neu.lenovomobileshop.epp.common.Config;
import com.neu.lenovomobileshop.epp.tools.image.ImageBank;
import com.neu.lenovomobileshop.epp.ui.LoginActivity;
import com.neu.lenovomobileshop.epp.ui.TabBarActivity;
import com.neu.lenovomobileshop.epp.utils.ActivityStackUtil;
import com.neu.lenovomobileshop.epp.utils.DeviceInfo;
import com.neu.lenovomobileshop.epp.utils.MyFavoriteUtil;
import com.neu.lenovomobileshop.epp.utils.ResourceUtils;
import com.neu.lenovomobileshop.epp.utils.ShoppingCarUtil;
import com.neu.lenovomobileshop.epp.utils.StaticImageResolveUtil;

public class PushServiceReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		ActivityStackUtil.getScreenManager().popAllActivity();
		Config.setContext(context);
		ResourceUtils.setContext(context);
		ImageBank.getInstance().setContext(context);
		DeviceInfo.setContext(context);
		StaticImageResolveUtil.setContext(context);
		ShoppingCarUtil.setContext(context);
		MyFavoriteUtil.setContext(context);
		TabBarActivity.isCenterBtnClicked = false;
		LoginActivity.isEPPLoginOpened = false;
		
		if (action.equals(PushService.SHOW_NEW_PRODUCT)) {
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
			// CLEAR_TOP brings an existing TabBarActivity forward and removes the activities above
			// it.
			context.startActivity(new Intent(context,TabBarActivity.class).setAction(PushService.SHOW_NEW_PRODUCT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

		}
		else if (action.equals(PushService.SHOW_FLASH_SALE)) {
			context.startActivity(new Intent(context,TabBarActivity.class).setAction(PushService.SHOW_FLASH_SALE).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		else if (action.equals(PushService.SHOW_HOT_RECOMMEND)) {
			context.startActivity(new Intent(context,TabBarActivity.class).setAction(PushService.SHOW_HOT_RECOMMEND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		else if (action.equals(PushService.SHOW_PRODUCT_LIST)) {
			// PushService sends the id as a string, which is read here and forwarded under the key
			// CategoryID; the product detail branch below uses ProductID instead.
			context.startActivity(new Intent(context,TabBarActivity.class).setAction(PushService.SHOW_PRODUCT_LIST).putExtra("CategoryID", intent.getStringExtra("id")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			
		}
		else if (action.equals(PushService.SHOW_PRODUCT_DETAIL)) {
			context.startActivity(new Intent(context,TabBarActivity.class).setAction(PushService.SHOW_PRODUCT_DETAIL).putExtra("ProductID", intent.getStringExtra("id")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			
		}
		
	}

}
