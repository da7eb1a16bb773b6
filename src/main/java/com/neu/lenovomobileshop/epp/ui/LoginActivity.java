/*
 * Login screen. login checks the trimmed email, the password and the network, then shows a waiting
 * dialog and posts the credentials. mHandler dismisses the dialog and, on a 201 reply, stores
 * status, email and balance in both the User singleton and PreferencesService. It then hands cart
 * and favorites to their utilities, opens TabBarActivity and finishes. The static isEPPLoginOpened
 * flag is true from onCreate to onDestroy, and CustomerCenterActivity reads it before opening a
 * login page on its own.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.helpers.PreferencesService;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.ThirdPartLoginResponse;
import com.neu.lenovomobileshop.epp.utils.MyFavoriteUtil;
import com.neu.lenovomobileshop.epp.utils.NetUtil;
import com.neu.lenovomobileshop.epp.utils.ShoppingCarUtil;

import java.util.HashMap;

/**
 * 登录：成功后保存登录状态、邮箱和内部价余额，以及服务器返回的购物车和收藏
 */
public class LoginActivity extends BaseActivity
{
	public static boolean isEPPLoginOpened = false;

	private EditText mEdtMail;
	private EditText mEdtPassword;
	private ThirdPartLoginResponse mLoginResponse = ThirdPartLoginResponse.getThirdPartLoginInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isEPPLoginOpened = true;
		setContentView(R.layout.login);
		setupViews();
		setTitleText(R.string.login_title);
		setBtnVisibility(View.VISIBLE, View.INVISIBLE);
		setBtnText(R.string.title_btn_left, R.string.title_btn_right);
		mEdtMail = (EditText) findViewById(R.id.edtMail);
		mEdtPassword = (EditText) findViewById(R.id.edtPassword);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.txtForgetPassword).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.txtForgetPassword:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		case R.id.btnLogin:
			login();
			break;
		}
	}

	private void login()
	{
		// Only the email is trimmed; the password is used exactly as typed, so a password made of
		// spaces passes the empty check.
		String mail = mEdtMail.getText().toString().trim();
		String password = mEdtPassword.getText().toString();
		if (mail.length() == 0 || password.length() == 0)
		{
			showToast("请填写邮箱和密码");
		} else if (!NetUtil.isNetworkConnected(this))
		{
			showToast(R.string.network_unavailable);
		} else
		{
			showWaitingDialog(R.string.append_loading);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ShopType", "1");
			params.put("Mail", mail);
			Log.d("ZHLS", "登录入参：" + params.toString());// 密码不写入日志
			params.put("Password", password);
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.member.login/login", params,
					mHandler);
		}
	}

	@Override
	protected void onLeftBtnClick()
	{
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Cleared before super.onDestroy, whether the page closes by the left button or by finish
		// after a successful login.
		isEPPLoginOpened = false;
		super.onDestroy();
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Dismissed first for every message code, including the errors handed to showNetError.
			dismissWaitingDialog();
			switch (msg.what)
			{
			case 200:
				Log.d("ZHLS", "登录返回：" + msg.obj);
				JsonParser.parserThirdPartLoginResponse(mLoginResponse, (String) msg.obj);
				// Any code other than 201 leaves the stored login untouched and keeps this page
				// open.
				if (mLoginResponse.mCode != 201)
				{
					showToast(mLoginResponse.mResponseMsg);
					break;
				}
				User user = User.getInstance(getApplicationContext());
				PreferencesService preferences = PreferencesService.getInstance(getApplicationContext());
				user.setLoginStatus(1);
				user.setEmail(mLoginResponse.getMail());
				// The score must be a plain integer string; parseInt throws otherwise, after
				// status and email are already set in memory and before any preference is written.
				user.setInnerAmount(Integer.parseInt(mLoginResponse.getScore()));
				// Preferences keep the balance as the server's string, while User holds the parsed
				// int.
				preferences.setInt("loginStatus", 1);
				preferences.setString("Mail", mLoginResponse.getMail());
				preferences.setString("InnerAmount", mLoginResponse.getScore());
				ShoppingCarUtil.setShoppingCar(mLoginResponse.getShoppingCart());
				MyFavoriteUtil.setFavorites(mLoginResponse.getCollection());
				// Finished after opening the tab bar, so pressing back there does not return to
				// this page.
				startActivity(new Intent(LoginActivity.this, TabBarActivity.class));
				finish();
				break;
			default:
				showNetError(msg.what);
				break;
			}
		}
	};
}
