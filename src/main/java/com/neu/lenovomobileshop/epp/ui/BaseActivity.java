/*
 * Base activity for the app's screens. onCreate registers it with ActivityStackUtil. Subclasses
 * call setupViews after setContentView, then use the title-bar helpers and override onLeftBtnClick
 * or onRightBtnClick. It also offers a reused waiting dialog, toasts and messages for network
 * error codes.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.utils.ActivityStackUtil;

/**
 * 各界面的基类：标题栏（标题、左右按钮）、等待对话框和提示
 */
public class BaseActivity extends Activity implements View.OnClickListener
{
	private TextView mTxtTitle;
	private Button mBtnLeft;
	private Button mBtnRight;
	private ProgressDialog mWaitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Every screen registers itself here, so the activity stack sees each one created.
		ActivityStackUtil.getScreenManager().pushActivity(this);
	}

	/**
	 * 在setContentView之后调用，取得标题栏
	 */
	protected void setupViews()
	{
		// Precondition: the layout must contain title_text, title_btn_left and title_btn_right, or
		// the listener calls below throw NullPointerException. Every title helper in this class
		// needs this method to have run first.
		mTxtTitle = (TextView) findViewById(R.id.title_text);
		mBtnLeft = (Button) findViewById(R.id.title_btn_left);
		mBtnRight = (Button) findViewById(R.id.title_btn_right);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
	}

	protected void setTitleText(int resId)
	{
		mTxtTitle.setText(resId);
	}

	protected void setTitleText(String title)
	{
		mTxtTitle.setText(title);
	}

	/**
	 * Takes View visibility constants such as View.VISIBLE or View.INVISIBLE.
	 */
	protected void setBtnVisibility(int left, int right)
	{
		mBtnLeft.setVisibility(left);
		mBtnRight.setVisibility(right);
	}

	protected void setBtnText(int left, int right)
	{
		mBtnLeft.setText(left);
		mBtnRight.setText(right);
	}

	/**
	 * 右按钮的背景
	 */
	protected void setBtnBackground(int resId)
	{
		mBtnRight.setBackgroundResource(resId);
	}

	@Override
	public void onClick(View v)
	{
		// Subclasses that override onClick call super first so the title buttons keep working;
		// other IDs fall through with no action.
		switch (v.getId())
		{
		case R.id.title_btn_left:
			onLeftBtnClick();
			break;
		case R.id.title_btn_right:
			onRightBtnClick();
			break;
		}
	}

	/**
	 * No-op by default; each screen overrides only the title buttons it uses.
	 */
	protected void onLeftBtnClick()
	{
	}

	protected void onRightBtnClick()
	{
	}

	protected void showWaitingDialog(int resId)
	{
		showWaitingDialog(getString(resId));
	}

	protected void showWaitingDialog(String message)
	{
		// Created once and reused, so repeated calls just update the message.
		if (mWaitingDialog == null)
		{
			mWaitingDialog = new ProgressDialog(this);
		}
		mWaitingDialog.setMessage(message);
		// Skipped while the activity is finishing, since its window is going away.
		if (!isFinishing())
		{
			mWaitingDialog.show();
		}
	}

	protected void dismissWaitingDialog()
	{
		if (mWaitingDialog != null && mWaitingDialog.isShowing())
		{
			mWaitingDialog.dismiss();
		}
	}

	protected void showToast(int resId)
	{
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	protected void showToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 请求失败的提示：404 地址不存在，500 服务器内部错误，1000 超时
	 */
	protected void showNetError(int what)
	{
		// Codes other than 404, 500 and 1000 show nothing.
		switch (what)
		{
		case 404:
			showToast(R.string.url_not_exist);
			break;
		case 500:
			showToast(R.string.os_internal_error);
			break;
		case 1000:
			showToast(R.string.time_out);
			break;
		}
	}

	protected void startActivity(Class<?> aClass, Bundle aBundle)
	{
		startActivity(new Intent(this, aClass).putExtras(aBundle));
	}
}
