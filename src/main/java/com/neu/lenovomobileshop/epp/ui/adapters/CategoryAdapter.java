/*
 * Category list adapter. Each row is a simple_list_item_1 TextView with the category name, drawn
 * in one shared text color. The selected position gets a light gray background. setSelectedItem
 * and setTextColor only store values, so the caller must call notifyDataSetChanged to redraw.
 */
package com.neu.lenovomobileshop.epp.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.model.FirstSecondCategory;

import java.util.ArrayList;

/**
 * 一级分类列表：选中项高亮，二级面板滑动时改变文字颜色
 */
public class CategoryAdapter extends BaseAdapter
{
	protected Context mContext;
	protected ArrayList<FirstSecondCategory> mCategories;
	/**
	 * -1 highlights nothing, since no position equals it.
	 */
	private int mSelectedItem = -1;
	private int mTextColor = Color.BLACK;

	public CategoryAdapter(Context context, ArrayList<FirstSecondCategory> categories)
	{
		mContext = context;
		mCategories = categories;
	}

	public void setSelectedItem(int selectedItem)
	{
		mSelectedItem = selectedItem;
	}

	public void setTextColor(int textColor)
	{
		mTextColor = textColor;
	}

	@Override
	public int getCount()
	{
		return mCategories.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mCategories.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows keep their old colors, so text color and background are both set on every
		// call to overwrite them.
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(mCategories.get(position).getCategoryName());
		view.setTextColor(mTextColor);
		view.setBackgroundColor(position == mSelectedItem ? Color.LTGRAY : Color.TRANSPARENT);
		return view;
	}
}
