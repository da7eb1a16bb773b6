/*
 * Serializable holder for one coupon code, which CouponActivity returns to its caller in an Intent
 * extra.
 */
package com.neu.lenovomobileshop.epp.model;

import java.io.Serializable;

public class Coupon implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 优惠码 */
	private String couponContent;

	public Coupon(String couponContent)
	{
		this.couponContent = couponContent;
	}

	public String getCouponContent()
	{
		return couponContent;
	}
}
