/*
 * Moves a panel horizontally with translationX. setWidth parks it at x = width, snapToLeft
 * animates it to width/3, and snapToRight animates it back. setWidth and setHandler must both be
 * called before any snap, since the snaps read mWidth and post to mHandler. A rightward drag is
 * taken from the children once it passes a sixth of the width.
 */
package com.neu.lenovomobileshop.epp.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 二级分类面板：平时在屏幕右侧之外，snapToLeft滑入盖住一级列表的右边三分之二，向右滑动时滑出。
 * 滑动时给handler发送一级列表的文字颜色（arg1），滑出后发送0
 */
public class SlidingCategoryWidget extends FrameLayout
{
	/** 1 二级面板显示中，0 未显示 */
	public int mIfRightViewShowing = 0;

	private int mWidth;
	private Handler mHandler;
	private float mStartX;

	public SlidingCategoryWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setWidth(int width)
	{
		mWidth = width;
		setTranslationX(width);
	}

	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}

	public void snapToLeft()
	{
		mIfRightViewShowing = 1;
		mHandler.sendMessage(mHandler.obtainMessage(1, Color.GRAY, 0));
		// Worked case: with width 900 the panel's left edge stops at 300.
		animate().translationX(mWidth / 3);
	}

	public void snapToRight()
	{
		mIfRightViewShowing = 0;
		mHandler.sendMessage(mHandler.obtainMessage(1, Color.BLACK, 0));
		mHandler.sendEmptyMessage(0);
		animate().translationX(mWidth);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The down position is shared with onTouchEvent, which measures the release against
			// it.
			mStartX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - mStartX > mWidth / 6)
		{
			// Claims the gesture once the finger has moved right more than width/6 from the down
			// point, for example 150 px at width 900. Leftward or shorter moves stay with the
			// children.
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Closes only while the panel is open and the total rightward travel passes width/6.
		// Returning true keeps the rest of the gesture coming here.
		if (ev.getAction() == MotionEvent.ACTION_UP && mIfRightViewShowing == 1 && ev.getX() - mStartX > mWidth / 6)
		{
			snapToRight();
		}
		return true;
	}
}
