package com.neu.lenovomobileshop.epp.model;

import java.util.ArrayList;

/**
 * 一级或二级分类，containSubs为1时有下级分类
 */
public class FirstSecondCategory
{
	private long categoryId;
	private String categoryName;
	private int containSubs;
	/**
	 * Created with the object and never replaced. parserCategories appends children straight into
	 * this list and recurses, so the nesting follows the JSON; a category without a SubCategory
	 * array keeps an empty list.
	 */
	private ArrayList<FirstSecondCategory> subCategory = new ArrayList<FirstSecondCategory>();

	public long getCategoryId()
	{
		return categoryId;
	}

	public void setCategoryId(long categoryId)
	{
		this.categoryId = categoryId;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public int getContainSubs()
	{
		return containSubs;
	}

	public void setContainSubs(int containSubs)
	{
		this.containSubs = containSubs;
	}

	public ArrayList<FirstSecondCategory> getSubCategory()
	{
		return subCategory;
	}
}
