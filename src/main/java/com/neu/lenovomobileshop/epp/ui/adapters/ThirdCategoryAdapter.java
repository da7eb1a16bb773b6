package com.neu.lenovomobileshop.epp.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.model.ThirdCategory;

import java.util.ArrayList;

public class ThirdCategoryAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<ThirdCategory> mCategories;

	public ThirdCategoryAdapter(Context context, ArrayList<ThirdCategory> categories)
	{
		mContext = context;
		mCategories = categories;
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
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(mCategories.get(position).getCategoryName());
		return view;
	}
}
