/*
 * toString joins name and price, so "A" and "1999" print as "A  ￥1999"; an unset field prints as
 * "null".
 */
package com.neu.lenovomobileshop.epp.model;

/**
 * 专题中的一件商品（新品推荐、热销推荐），列表中显示名称和价格
 */
public class Subject
{
	private String name;
	private String price;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	@Override
	public String toString()
	{
		return name + "  ￥" + price;
	}
}
