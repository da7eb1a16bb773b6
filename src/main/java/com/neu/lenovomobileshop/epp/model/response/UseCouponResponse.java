/*
 * Holds the outcome of applying a coupon on one shared instance created on first call by
 * getUseCouponInstance: whether the coupon is available, the preferential amount, and the order it
 * applies to. Fields keep their values between uses, so a caller must set each one it relies on.
 */
package com.neu.lenovomobileshop.epp.model.response;

/**
 * Request return value set.
 */
public class UseCouponResponse extends Response{

	private static UseCouponResponse useCouponResponse;

	/**
	 * Until they are set, available is false and preferentialAmount is 0; onWhichOrder starts as
	 * an empty string.
	 */
	private boolean available;
	private int preferentialAmount;
	private String onWhichOrder = "";
	
	public static UseCouponResponse getUseCouponInstance(){
		if (useCouponResponse == null)
			useCouponResponse = new UseCouponResponse();
		return useCouponResponse;
	}
	
    
    /**
     * @param aCode int The set return Code value.
     */
    public void setCode(int aCode) {
		this.mCode = aCode;
	}
    
    /**
     * @param aMessage String The set error message.
     */
    public void setResponseMsg(String aMessage) {
		this.mResponseMsg = aMessage;
	}

	
	public boolean getAvailable() {
		return available;
	}


	public void setAvailable(boolean available) {
		this.available = available;
	}
	
	public int getPreferentialAmount() {
		return preferentialAmount;
	}


	public void setPreferentialAmount(int preferentialAmount) {
		this.preferentialAmount = preferentialAmount;
	}


	public String getOnWhichOrder() {
		return onWhichOrder;
	}


	public void setOnWhichOrder(String onWhichOrder) {
		this.onWhichOrder = onWhichOrder;
	}

}
