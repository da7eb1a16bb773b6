package com.neu.lenovomobileshop.epp.model.response;

import com.neu.lenovomobileshop.epp.model.ThirdCategory;

import java.util.ArrayList;

public class ThirdCategoryResponse extends Response {

	/**
	 * Shared instance, created on the first call to getCategoryInstance.
	 */
	private static ThirdCategoryResponse mCategoryResponse;
	/**
	 * Singleton class instance.
	 */
	public static ThirdCategoryResponse getCategoryInstance() {
		if (mCategoryResponse == null) {
			mCategoryResponse = new ThirdCategoryResponse();
		}
			
		return mCategoryResponse;
	}
	
	/**
     * Constructor class.
     */
	private ThirdCategoryResponse() {
		
		// A new instance starts with code 1 and one category entry (id 1, name "1"), so
		// getCategories is non-empty until setCategories replaces the list.
		this.mCode = 1;
		this.mResponseMsg = "三级分类response假数据";
		mCategories = new ArrayList<ThirdCategory>();
		ThirdCategory category = new ThirdCategory();
		
		category.setCategoryId(1L);
		category.setCategoryName("1");
		category.setCategoryPicUrl("http://pic1");
		category.setProductListUrl("http://list1");
		mCategories.add(category);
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


    
    /**
     * Third-level categories.
     */
    private ArrayList<ThirdCategory> mCategories;



	/**
	 * @return ArrayList<ThirdCategory> The get category information.
	 */
	public ArrayList<ThirdCategory> getCategories() {
		return mCategories;
	}

	/**
	 * @param aCategories ArrayList<ThirdCategory> The set category information.
	 */
	public void setCategories(ArrayList<ThirdCategory> aCategories) {
		// The list is stored as given, so passing null makes getCategories return null.
		this.mCategories = aCategories;
	}
}
