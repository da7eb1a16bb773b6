/*
 * Serializable cart or collection line item. JsonParser.parserProducts fills it from the server,
 * and the inner-price fields track how much of the member's inner balance applies per item and per
 * order.
 */
package com.neu.lenovomobileshop.epp.model;

import java.io.Serializable;

public class Product implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long productID;
	/**
	 * Defaults of "" and "0" mean an unfilled product shows an empty name and a zero price rather
	 * than null.
	 */
	private String productName = "";
	/** 会员价 */
	private String memberPrice = "0";
	/** 每件可用内部价余额抵扣的金额 */
	private int innerAmount;
	/** 本订单中该商品实际抵扣的内部价金额 */
	private int innerAmountInEditText;
	/**
	 * Left at 0 by default here, but parserProducts sets it to 1 when the JSON has no
	 * ProductNumber.
	 */
	private int productNumber;
	/** 1 可使用优惠券 */
	private int isFavorable;
	/** 每件赠品数 */
	private int giftNumber;

	public long getProductID()
	{
		return productID;
	}

	public void setProductID(long productID)
	{
		this.productID = productID;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getMemberPrice()
	{
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice)
	{
		this.memberPrice = memberPrice;
	}

	public int getInnerAmount()
	{
		return innerAmount;
	}

	public void setInnerAmount(int innerAmount)
	{
		this.innerAmount = innerAmount;
	}

	public int getInnerAmountInEditText()
	{
		return innerAmountInEditText;
	}

	public void setInnerAmountInEditText(int innerAmountInEditText)
	{
		this.innerAmountInEditText = innerAmountInEditText;
	}

	public int getProductNumber()
	{
		return productNumber;
	}

	public void setProductNumber(int productNumber)
	{
		this.productNumber = productNumber;
	}

	/**
	 * Returns the raw int flag, not a boolean; compare it with 1.
	 */
	public int isFavorable()
	{
		return isFavorable;
	}

	public void setFavorable(int isFavorable)
	{
		this.isFavorable = isFavorable;
	}

	public int getGiftNumber()
	{
		return giftNumber;
	}

	public void setGiftNumber(int giftNumber)
	{
		this.giftNumber = giftNumber;
	}
}
