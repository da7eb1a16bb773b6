package com.neu.lenovomobileshop.epp.service;

/**
 * The timer passed in lets one callback tell several timers apart.
 */
public interface ITimerCallback {
	
	/**
	 * Called when a one-shot timer expires, or each time
	 * a repeating timer expires.
	 * 
	 * @param aTimer
	 */
	public void timedOut(CallbackTimer aTimer);

}
