/*
 * Goods detail screen: it inflates the shared simple_page layout, sets its title through
 * BaseActivity's setupViews and setTitleText, and hides both title buttons.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.os.Bundle;
import android.view.View;

import com.neu.lenovomobileshop.epp.R;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		setupViews();
		setTitleText(R.string.goods_details_title);
		setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
	}
}
