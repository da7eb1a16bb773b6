/*
 * Lays out every adapter row as a child view so the list can sit inside a scroll view.
 * setOnClickListener only stores the listener that setAdapter hands to each row, so it must be
 * called first.
 */
package com.neu.lenovomobileshop.epp.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 放在ScrollView中的列表：setAdapter把每一行加进来，并给每行设置本控件的点击监听
 */
public class ScrollViewForListView extends LinearLayout
{
	private OnClickListener mOnClickListener;

	public ScrollViewForListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setOnClickListener(OnClickListener listener)
	{
		mOnClickListener = listener;
	}

	public void setAdapter(Adapter adapter)
	{
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// No convertView is passed, so each row is a new view. Existing children are kept,
			// which means a second setAdapter call appends the rows again.
			View row = adapter.getView(i, null, this);
			row.setOnClickListener(mOnClickListener);
			addView(row);
		}
	}
}
