/*
 * Third-level category filled by JsonParser.parserThirdCategoryResponse. Its picture and
 * product-list URLs are stored, but only the ID and name can be read back.
 */
package com.neu.lenovomobileshop.epp.model;

public class ThirdCategory
{
	private long categoryId;
	private String categoryName;
	private String categoryPicUrl;
	private String productListUrl;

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

	public void setCategoryPicUrl(String categoryPicUrl)
	{
		this.categoryPicUrl = categoryPicUrl;
	}

	public void setProductListUrl(String productListUrl)
	{
		this.productListUrl = productListUrl;
	}
}
