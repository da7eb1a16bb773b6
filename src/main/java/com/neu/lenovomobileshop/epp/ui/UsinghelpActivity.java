/*
 * Shows the static usage-help layout and registers itself on the activity stack so it can be
 * closed with the other screens. The back key simply finishes it.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.utils.ActivityStackUtil;

public class UsinghelpActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackUtil.getScreenManager().pushActivity(UsinghelpActivity.this);
		setContentView(R.layout.using_help);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
