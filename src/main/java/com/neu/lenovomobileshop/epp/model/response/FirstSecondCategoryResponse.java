/*
 * getCategoryInstance hands out one shared response, created on the first call. The parser refills
 * its single list in place.
 */
package com.neu.lenovomobileshop.epp.model.response;

import com.neu.lenovomobileshop.epp.model.FirstSecondCategory;

import java.util.ArrayList;

/**
 * 一级和二级分类；列表对象不变，适配器持有它
 */
public class FirstSecondCategoryResponse extends Response {
	private static FirstSecondCategoryResponse mCategoryResponse;

	/**
	 * Final in practice: no setter exists, so the reference handed to callers stays valid across
	 * reloads.
	 */
	private ArrayList<FirstSecondCategory> mFirstSecondCategories = new ArrayList<FirstSecondCategory>();

	public static FirstSecondCategoryResponse getCategoryInstance() {
		if (mCategoryResponse == null) {
			mCategoryResponse = new FirstSecondCategoryResponse();
		}
		return mCategoryResponse;
	}

	public ArrayList<FirstSecondCategory> getFirstSecondCategories() {
		return mFirstSecondCategories;
	}
}
