/*
 * ScrollView whose only child is a vertical LinearLayout, holding a hidden refreshing header above
 * the views added through addChild. dispatchTouchEvent records the down position only when
 * scrolled to the top. A release more than PULL_DISTANCE lower shows the header and calls the
 * listener once. onRefreshComplete must then be called to hide the header and allow the next
 * refresh.
 */
package com.neu.lenovomobileshop.epp.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.R;

/**
 * 可下拉刷新的ScrollView：在顶部向下拉过PULL_DISTANCE后松开即刷新
 */
public class DragRefreshScrollView extends ScrollView
{
	/**
	 * Raw pixels as reported by MotionEvent.getY, not density-independent units.
	 */
	public static final int PULL_DISTANCE = 120;

	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private LinearLayout mContent;
	private TextView mHeader;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private float mStartY = -1;

	public DragRefreshScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mHeader = new TextView(context);
		mHeader.setText(R.string.refreshing);
		mHeader.setVisibility(View.GONE);
		mContent.addView(mHeader);
		addView(mContent);
	}

	public void addChild(View child)
	{
		mContent.addView(child);
	}

	public void setonRefreshListener(OnRefreshListener listener)
	{
		mListener = listener;
	}

	public void onRefreshComplete()
	{
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// -1 marks a gesture that began away from the top, which the release check ignores.
			mStartY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mStartY >= 0 && ev.getY() - mStartY > PULL_DISTANCE && !mRefreshing && mListener != null)
			{
				mRefreshing = true;
				mHeader.setVisibility(View.VISIBLE);
				mListener.onRefresh();
			}
			mStartY = -1;
			break;
		}
		// Every event still goes on to ScrollView, so ordinary scrolling works during and after a
		// pull.
		return super.dispatchTouchEvent(ev);
	}
}
