/*
 * Product list screen that titles itself from the intent's "title" extra, falling back to the
 * default product list title when that extra is absent; both title buttons are hidden.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.os.Bundle;
import android.view.View;

import com.neu.lenovomobileshop.epp.R;

/**
 * 商品列表，CategoryID为分类，title为标题（没有时用默认标题）
 */
public class ProductListActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		setupViews();
		String title = getIntent().getStringExtra("title");
		if (title == null)
		{
			setTitleText(R.string.product_list_title);
		} else
		{
			setTitleText(title);
		}
		setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
	}
}
