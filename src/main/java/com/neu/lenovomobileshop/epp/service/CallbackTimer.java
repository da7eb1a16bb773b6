package com.neu.lenovomobileshop.epp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;

import java.util.concurrent.TimeUnit;

/**
 * Fires a callback through an AlarmManager broadcast; RTC_WAKEUP alarms can wake the device.
 */
public class CallbackTimer {
	
	private static final String TAG = "HeartbeatService";
	private static String TIME_OUT = "TimeOut";
	private static String TIMER_TAG = "tag";
	
	// timing callback instance
	private ITimerCallback mCallback = null; 
	// time lag
	private long mDelay = 0;
	private TimeUnit mTimeUnit = TimeUnit.MILLISECONDS;
	// repeat or not
	private boolean mRepeat = false;
	
	// when error happen, using the error code
	public static int CALL_BACK_TIMER_ERROR_NONE 				= 0; 
	
	public static int CALL_BACK_TIMER_ERROR_ILLEGAL_ARGUMENTS 	= 1;
	
	/** the timer has already started. */
	public static int CALL_BACK_TIMER_ERROR_STARTED 			= 2;
	
	private Context mContext 				= null;
	private AlarmManager mAlarmManager 		= null;
	private PendingIntent mIntent 			= null;
	private String mTag 					= null;
	private TimeOutBroadcastReceiver mReceiver = new TimeOutBroadcastReceiver();

	
	
	public CallbackTimer (ITimerCallback aCallback, long aDelay, TimeUnit aTimeUnit, boolean aRepeat, Context aContext) {
		mContext = aContext;
		mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// The hash-based tag makes the broadcast action unique per timer, so each instance's
		// receiver only hears its own alarm. The receiver is registered only while the timer is
		// started.
		mTag = Integer.toHexString(this.hashCode());
		
		mCallback = aCallback;
		mDelay = aDelay;
		mTimeUnit = aTimeUnit;
		mRepeat = aRepeat;
	}

	/**
	 * to set the delay time and the time unit
	 * 
	 * @param aDelay
	 * @param aTimeUnit
	 */
	public void setDelay(long aDelay, TimeUnit aTimeUnit) {
		mDelay = aDelay;
		mTimeUnit = aTimeUnit;
	}
	
	/**
	 * to set the delay time
	 * 
	 * @param aDelay
	 */
	public void setDelay(long aDelay) {
		mDelay = aDelay;
	}
	
	/**
	 * to set the time unit
	 * 
	 * @param aTimeUnit
	 */
	public void setTimeUnit(TimeUnit aTimeUnit) {
		mTimeUnit = aTimeUnit;
	}
	
	/**
	 * to get the time unit of the timer
	 */
	public TimeUnit getDelayTimeUnit() {
		return mTimeUnit;
	}
	
	/**
	 * get the current delay time
	 * 
	 * @return
	 */
	public long getDelay() {
		return mDelay;
	}
	
	/**
	 * to set the timer to repeat or not
	 * 
	 * @param aRepeat
	 */
	public void setRepeat(boolean aRepeat) {
		mRepeat = aRepeat;
	}
	
	boolean isRepeat() {
		return mRepeat;
	}
	
	/**
	 * to set callback instance
	 * 
	 * @param aCallback
	 */
	public void setCallback(ITimerCallback aCallback) {
		mCallback = aCallback;
	}
	
	/**
	 * to start the timing
	 * 
	 * @return
	 */
	public int start() {
		// Returns CALL_BACK_TIMER_ERROR_STARTED without rescheduling while a timer is pending;
		// call cancel first to apply a new delay or repeat setting.
		int error = CALL_BACK_TIMER_ERROR_NONE;
		
		/* check if the timer is already started? */
		if (mIntent == null) 
		{
			mContext.registerReceiver(mReceiver, 
									  new IntentFilter(TIME_OUT + mTag));
			mIntent = PendingIntent.getBroadcast(mContext, 
												 0, 
												 new Intent(TIME_OUT + mTag),
												 0);		
			
			/* get delay */
			long delay = getDelayInMills();

			/* get the time when the timer should be triggered */
			Time now = new Time();
			now.setToNow();
			// The trigger time is wall-clock now plus the delay; a delay of 86400 seconds becomes
			// 86,400,000 ms, one day ahead.
			long triggerMills = now.toMillis(false) + delay;
			
			/* set the trigger time */
			if (mRepeat) {
				// The same delay is used as the repeat interval, so the first firing and each
				// later one are one delay apart.
				mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						                   triggerMills,
						                   delay, 
						                   mIntent);
			}
			else {
				mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerMills, mIntent);
			}
		}
		else {
			/* the point of calling this API is wrong, starting a started timer */
			error = CALL_BACK_TIMER_ERROR_STARTED;
		}
		return error;
	}
	
	/**
	 * to cancel the timer
	 */
	public void cancel() {
		if (mIntent != null)  {
			mAlarmManager.cancel(mIntent);
			mContext.unregisterReceiver(mReceiver);
			// Clearing mIntent lets start schedule the timer again.
			mIntent = null;
		}
	}
	
	
	/******************************************************
	 * 
	 * 
	 * private functions
	 * 
	 * 
	 ******************************************************/

	
	/**
	 * to get the delay time in the unit of mills
	 * 
	 * @return
	 */
	private long getDelayInMills() {
		// Division truncates: 1,500,000 ns gives 1 ms.
		long delay = 0;
		
		/*
		 * get the delay time and convert it into milliseconds
		 */
		switch(mTimeUnit){
			case NANOSECONDS:
				delay = mDelay / 1000 / 1000; 
				break;
			case MICROSECONDS:
				delay = mDelay / 1000; 
				break;
			case MILLISECONDS:
				delay = mDelay; 
				break;
			case SECONDS:
				delay = mDelay * 1000; 
				break;
			default:
				delay = mTimeUnit.toMillis(mDelay); 
				break;
		}
		
		return delay;
	}

	
	class TimeOutBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A one-shot timer is finished once it fires, so clearing mIntent allows start again;
			// a repeating timer stays started until cancel.
			if (!mRepeat) {
				mIntent = null;
				mContext.unregisterReceiver(this);
			}
			if (mCallback != null) {
				mCallback.timedOut(CallbackTimer.this);
			}
		}
	}
	
}
