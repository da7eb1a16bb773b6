/*
 * Polls a push endpoint on a repeating alarm and turns each reply into a notification.
 * onStartCommand restarts a CallbackTimer that calls timedOut on this service. timedOut posts a
 * request only when the network is up, and the reply reaches mHandler, which parses it into the
 * shared PushResponse and calls sendNotification. Tapping the notification fires a broadcast whose
 * action matches the jump type. onDestroy cancels the timer.
 */
package com.neu.lenovomobileshop.epp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.PushResponse;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PushService extends Service implements ITimerCallback{

	/**
	 * Jump type codes from the reply. sendNotification maps each one to one of the SHOW_ actions
	 * below; any other value produces no notification.
	 */
	private static final int JUMP_TO_NEW_PRODUCT = 0;
	private static final int JUMP_TO_FLASH_SALE = 1;
	private static final int JUMP_TO_HOT_RECOMMEND = 2;
	private static final int JUMP_TO_PRODUCT_LIST = 3;
	private static final int JUMP_TO_PRODUCT_DETAIL = 4;
	
	public static final String SHOW_NEW_PRODUCT = "SHOW_NEW_PRODUCT_EPP";
	public static final String SHOW_FLASH_SALE = "SHOW_FLASH_SALE_EPP";
	public static final String SHOW_HOT_RECOMMEND = "SHOW_HOT_RECOMMEND_EPP";
	public static final String SHOW_PRODUCT_LIST = "SHOW_PRODUCT_LIST_EPP";
	public static final String SHOW_PRODUCT_DETAIL = "SHOW_PRODUCT_DETAIL_EPP";
	private PushResponse pushResponse = PushResponse.getPushResponseInstance();
	/**
	 * The interval is in seconds. With SECONDS, CallbackTimer multiplies by 1000, giving
	 * 86,400,000 ms, so the first poll comes a day after start and then repeats daily.
	 */
	private static long delay = 86400;
	private CallbackTimer mPushTimer;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startPushTimer();
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	/**
	 * Cancelling before starting matters because start does nothing while the timer is already
	 * running. Without it a repeated onStartCommand would keep the old schedule; this way the
	 * delay is reapplied and the schedule counts from now.
	 */
	private void startPushTimer() {
		if(mPushTimer == null) {
			mPushTimer = new CallbackTimer(this, delay, TimeUnit.SECONDS, true, this);
		}
		mPushTimer.cancel();
		mPushTimer.setDelay(delay);
		mPushTimer.start();
	}
	

	@Override
	public void onDestroy() {
		Log.d("PushService", "destroy");
		if(mPushTimer != null) mPushTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void timedOut(CallbackTimer aTimer) {
        if (NetUtil.isNetworkConnected(this)) {
			HashMap<String, String> param = new HashMap<String,String>();
			param.put("ShopType", "1");
			NetUtil.getNetInfoByPost("http://shop.example/index.php/openapi/mobile.system.system/push_product", param,mHandler);
		}
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only message code 200 is handled; any other code is ignored and no notification
			// appears.
			switch (msg.what) {
			// response success
			case 200:
				Log.d("ZHLS", "商城信息推送返回：" + msg.obj);
				JsonParser.parserPushResponse(pushResponse, (String) msg.obj);
				sendNotification(1,pushResponse.getContent(),pushResponse.getJumpType(),pushResponse.getID());
				break;
			}
		}
	};

	private void sendNotification(int content, String message, int jumpType,long id)
	{
		Notification messageNotification = new Notification();
		messageNotification.icon = R.drawable.ic_launcher;
		messageNotification.tickerText = message;
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		NotificationManager messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		Intent openintent = null;
		switch(jumpType){
		case JUMP_TO_NEW_PRODUCT: 
			openintent = new Intent(SHOW_NEW_PRODUCT);
			break;
		case JUMP_TO_FLASH_SALE:
			openintent = new Intent(SHOW_FLASH_SALE);
			break;
		case JUMP_TO_HOT_RECOMMEND:
			openintent = new Intent(SHOW_HOT_RECOMMEND);
			break;
		case JUMP_TO_PRODUCT_LIST:
			openintent = new Intent(SHOW_PRODUCT_LIST);		    
			break;
		case JUMP_TO_PRODUCT_DETAIL:
			openintent = new Intent(SHOW_PRODUCT_DETAIL);
			break;
	    }
		// unknown jump type: nothing to open
		if (openintent == null) {
			return;
		}
		openintent.putExtra("id", id+"");
		// Request code 0 with FLAG_UPDATE_CURRENT means a later notification with the same action
		// replaces the id extra of the existing pending broadcast instead of creating a second
		// one.
		PendingIntent messagePendingIntent = PendingIntent.getBroadcast(this, 0,
				openintent, PendingIntent.FLAG_UPDATE_CURRENT);
		messageNotification.when = System.currentTimeMillis();
		messageNotification.setLatestEventInfo(this, getString(R.string.app_name), message,messagePendingIntent);
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		// jumpType doubles as the notification id, so a new push of the same type replaces the
		// earlier notification while pushes of different types stay side by side.
		messageNotificationManager.notify(jumpType, messageNotification);
		
		
	}
}
