/*
 * Category adapter whose list can be swapped: setDatas replaces the list reference, and the caller
 * must still call notifyDataSetChanged to show it.
 */
package com.neu.lenovomobileshop.epp.ui.adapters;

import android.content.Context;

import com.neu.lenovomobileshop.epp.model.FirstSecondCategory;

import java.util.ArrayList;

/**
 * 二级分类列表，点击一级分类时换成它的下级分类
 */
public class SecondCategoryAdapter extends CategoryAdapter
{
	public SecondCategoryAdapter(Context context, ArrayList<FirstSecondCategory> categories)
	{
		super(context, categories);
	}

	public void setDatas(ArrayList<FirstSecondCategory> categories)
	{
		mCategories = categories;
	}
}
