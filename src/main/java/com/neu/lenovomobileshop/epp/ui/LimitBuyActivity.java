/*
 * Flash-sale screen: it inflates the shared simple_page layout, sets its title through
 * BaseActivity helpers, and hides both title buttons.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.os.Bundle;
import android.view.View;

import com.neu.lenovomobileshop.epp.R;

/**
 * 限时抢购
 */
public class LimitBuyActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		setupViews();
		setTitleText(R.string.homepage_limit_buy);
		setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
	}
}
