/*
 * Shows a simple page with its own title, using the base activity's view setup, and passes
 * View.INVISIBLE for both of the base activity's buttons.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.os.Bundle;
import android.view.View;

import com.neu.lenovomobileshop.epp.R;

/**
 * 意见反馈
 */
public class UsingreflectActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		setupViews();
		setTitleText(R.string.using_reflect_title);
		setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
	}
}
