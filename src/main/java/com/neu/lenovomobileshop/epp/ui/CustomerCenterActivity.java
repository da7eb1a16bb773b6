/*
 * Shows the personal center. onResume reads the User singleton's login status. At -1 it shows the
 * login prompt and can open LoginActivity on its own, guarded by the static showLogin flag and
 * LoginActivity.isEPPLoginOpened. Otherwise it shows the email and the inner-price balance.
 * Tapping the info text while logged out opens the login page again.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.User;

/**
 * 个人中心：未登录时打开登录页（showLogin为1时，每次进入只打开一次），已登录时显示邮箱和内部价余额
 */
public class CustomerCenterActivity extends BaseActivity
{
	/**
	 * Static, so it outlives this activity instance. It is 1 to allow one automatic login launch
	 * and is set to 0 by that launch. For example, a user who backs out of login is not sent there
	 * again on the next resume until a logged-in resume sets it back to 1.
	 */
	public static int showLogin = 1;

	private TextView mTxtUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_center);
		setupViews();
		setTitleText(R.string.customer_center_title);
		setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
		mTxtUserInfo = (TextView) findViewById(R.id.txtUserInfo);
		mTxtUserInfo.setOnClickListener(this);
	}

	/**
	 * 未登录时点击“登录”打开登录页
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.txtUserInfo && User.getInstance(this).getLoginStatus() == -1)
		{
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		User user = User.getInstance(this);
		if (user.getLoginStatus() == -1)
		{
			mTxtUserInfo.setText(R.string.login_title);
			if (showLogin == 1 && !LoginActivity.isEPPLoginOpened)
			{
				showLogin = 0;
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else
		{
			showLogin = 1;
			mTxtUserInfo.setText(user.getEmail() + "\n内部价余额：" + user.getInnerAmount());
		}
	}
}
