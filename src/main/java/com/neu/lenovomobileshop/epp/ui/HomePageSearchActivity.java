/*
 * Search screen: it inflates the shared simple_page layout, sets the search title through
 * BaseActivity helpers, and hides both title buttons.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.os.Bundle;
import android.view.View;

import com.neu.lenovomobileshop.epp.R;

/**
 * 搜索
 */
public class HomePageSearchActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		setupViews();
		setTitleText(R.string.search_title);
		setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
	}
}
