/*
 * Order-submitted screen whose left title button finishes it. onCreate sets the static isOpen flag
 * to true, and nothing in this class sets isOpen or isClicked back to false.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.os.Bundle;
import android.view.View;

import com.neu.lenovomobileshop.epp.R;

/**
 * 订单提交成功
 */
public class OrdersSubmittedActivity extends BaseActivity
{
	public static boolean isClicked = false;
	public static boolean isOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isOpen = true;
		setContentView(R.layout.orders_submitted);
		setupViews();
		setTitleText(R.string.orders_submitted_title);
		setBtnVisibility(View.VISIBLE, View.INVISIBLE);
		setBtnText(R.string.title_btn_left, R.string.title_btn_right);
	}

	@Override
	protected void onLeftBtnClick()
	{
		finish();
	}
}
