/*
 * ArrayAdapter over ThirdCategory items using the platform's simple_list_item_1 layout. getView
 * lets the base class build or recycle the TextView, then replaces its default toString text with
 * the category name.
 */
package com.neu.lenovomobileshop.epp.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.model.ThirdCategory;

import java.util.ArrayList;

/**
 * 三级分类列表，显示分类名称；列表即ThirdCategoryResponse中的列表
 */
public class ThirdCategoryAdapter extends ArrayAdapter<ThirdCategory>
{
	public ThirdCategoryAdapter(Context context, ArrayList<ThirdCategory> categories)
	{
		super(context, android.R.layout.simple_list_item_1, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getCategoryName());
		return view;
	}
}
