/*
 * Watches touches in dispatchTouchEvent without consuming them, so scrolling and clicks behave as
 * usual. A down while the top row is visible arms the pull, and an up more than PULL_DISTANCE
 * lower starts a refresh. mRefreshing blocks further refreshes until the owner calls
 * onRefreshComplete, which also restores the header text.
 */
package com.neu.lenovomobileshop.epp.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.R;

/**
 * 带一个刷新头的ListView（数据行从位置1开始）：在顶部下拉后松开即刷新；setOpen(false)时不能下拉
 */
public class SuperListView extends ListView
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private TextView mHeader;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private boolean mOpen = true;
	/**
	 * -1 means no pull is armed; any value of 0 or more is the y of the arming down event.
	 */
	private float mStartY = -1;

	public SuperListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mHeader = new TextView(context);
		mHeader.setText(R.string.refresh_pull);
		// The header is not selectable, so taps on it are not item clicks. It still counts in
		// getAdapter().getCount(), which is one more than the data rows.
		addHeaderView(mHeader, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener)
	{
		mListener = listener;
	}

	public boolean isRefreshing()
	{
		return mRefreshing;
	}

	public void setOpen(boolean open)
	{
		mOpen = open;
	}

	public void onRefreshComplete()
	{
		mRefreshing = false;
		mHeader.setText(R.string.refresh_pull);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Arms only when pulling is enabled and position 0, the header, is the first visible
			// item. Otherwise the value is -1.
			mStartY = mOpen && getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Worked case: a down at y=10 and an up at 11+PULL_DISTANCE travel one pixel past the
			// threshold. That starts a refresh if none is running and a listener is set.
			if (mStartY >= 0 && ev.getY() - mStartY > DragRefreshScrollView.PULL_DISTANCE && !mRefreshing
					&& mListener != null)
			{
				mRefreshing = true;
				mHeader.setText(R.string.refreshing);
				mListener.onRefresh();
			}
			// Cleared on every up, so each pull needs a fresh down.
			mStartY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
