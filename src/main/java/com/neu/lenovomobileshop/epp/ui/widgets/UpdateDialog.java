/*
 * A confirmation dialog with no title, built from the update_dialog layout and created only
 * through createDialog. The setters look up views in that layout. One listener serves both
 * buttons, so callers tell them apart by view id.
 */
package com.neu.lenovomobileshop.epp.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.R;

/**
 * 确认对话框：一段提示，确定（btnUpdate）和取消两个按钮
 */
public class UpdateDialog extends Dialog
{
	private UpdateDialog(Context context)
	{
		super(context);
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
	}

	public static UpdateDialog createDialog(Context context)
	{
		return new UpdateDialog(context);
	}

	public void setMessage(String message)
	{
		((TextView) findViewById(R.id.txtMessage)).setText(message);
	}

	/**
	 * Takes a string resource id, not text.
	 */
	public void setBtnRightText(int resId)
	{
		((Button) findViewById(R.id.btnUpdate)).setText(resId);
	}

	public void setBtnOnClickListener(View.OnClickListener listener)
	{
		findViewById(R.id.btnUpdate).setOnClickListener(listener);
		findViewById(R.id.btnCancel).setOnClickListener(listener);
	}
}
