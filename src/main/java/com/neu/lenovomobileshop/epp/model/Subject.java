package com.neu.lenovomobileshop.epp.model;

/**
 * 专题中的一件商品（新品推荐、热销推荐）
 */
public class Subject
{
	private long id;
	private String name;
	private String price;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPrice()
	{
		return price;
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
