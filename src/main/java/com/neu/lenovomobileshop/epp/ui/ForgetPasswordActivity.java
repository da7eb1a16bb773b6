/*
 * Lets the user request a password reset by email. onCreate picks a layout; on submit, the trimmed
 * address is posted to the forgot_password endpoint with ShopType 1, and mHandler turns the
 * reply's status code into a toast. A waiting dialog stays open while the request runs, and each
 * of the four handled status codes dismisses it. The back key and the left title button both close
 * the screen.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.RetrievePasswordResponse;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.util.HashMap;

/**
 * 忘记密码
 * 
 */

public class ForgetPasswordActivity extends BaseActivity

{
	private EditText forgetpwd_email = null;
	private Button forgetpwd_btn = null;
	
	private EditText epp_forgetpwd_email = null;
	private Button epp_forgetpwd_btn = null;
	/**
	 * Shared singleton that the JSON parser fills with the server message.
	 */
	private RetrievePasswordResponse mPasswordResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mPasswordResponse = RetrievePasswordResponse.getRetrievePasswordInstance();
		
		// app_type is fixed at 1, so the EPP layout and its views are the ones set up, and the
		// forgetpwd_ fields stay null.
		int app_type = 1;
		if (app_type == 0) {	// 商城版
			setContentView(R.layout.forgetpassword);
			init();
		}
		else {
			setContentView(R.layout.forgetpassword_epp);
			initEPP();
		}
		setupViews();
		setTitleText(R.string.forgetpassword_title);
		// Only the left title button is shown.
		setBtnVisibility(View.VISIBLE, View.INVISIBLE);
		setBtnText(R.string.title_btn_left, R.string.title_btn_right);
	}

	public void initEPP()
	{
		epp_forgetpwd_email = (EditText) findViewById(R.id.epp_forgetpwd_et_email);
		epp_forgetpwd_btn = (Button) findViewById(R.id.epp_forgetpwd_btn_submit);
		// The activity itself handles the click in onClick.
		epp_forgetpwd_btn.setOnClickListener(this);
	}
	
	public void init()
	{
		forgetpwd_email = (EditText) findViewById(R.id.forgetpwd_et_email);
		forgetpwd_btn = (Button) findViewById(R.id.forgetpwd_btn_submit);
		forgetpwd_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.forgetpwd_btn_submit:
				String email = forgetpwd_email.getText().toString().trim();
				// The text is trimmed, so an address made only of spaces counts as empty and shows
				// the toast instead of sending.
				if (email != null && !email.equals(""))
				{
					retrievePassword();
				} else
				{
					showToast("电子邮箱为空，请填写！");
				}
				break;
			case R.id.epp_forgetpwd_btn_submit:
				String epp_email = epp_forgetpwd_email.getText().toString().trim();
				if (epp_email != null && !epp_email.equals(""))
				{
					// retrievePasswordEPP reads and trims the field again when it builds the
					// request.
					retrievePasswordEPP();
				} else
				{
					showToast("电子邮箱为空，请填写！");
				}
				break;
			// The left title button closes the screen without sending a request.
			case R.id.title_btn_left:
				finish();
				break;
		}
	}

	private void retrievePasswordEPP() {
		// With no network the request is skipped and no waiting dialog is shown.
		if (NetUtil.isNetworkConnected(this.getApplicationContext()))
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ShopType", "1");
			params.put("Mail", epp_forgetpwd_email.getText().toString().trim());
			NetUtil.getNetInfoByPost(
					"http://shop.store.example/index.php/openapi/mobile.member.member/forgot_password",
					params, mHandler);
			// The dialog opens after the request has started, and mHandler closes it.
			showWaitingDialog(R.string.append_loading);
		} else
		{
			Toast.makeText(this.getApplicationContext(),
					getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
		}
	}
	
	private void retrievePassword() {
		if (NetUtil.isNetworkConnected(this.getApplicationContext()))
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ShopType", "1");
			params.put("Mail", forgetpwd_email.getText().toString().trim());
			NetUtil.getNetInfoByPost(
					"http://shop.store.example/index.php/openapi/mobile.member.member/forgot_password",
					params, mHandler);
			showWaitingDialog(R.string.append_loading);
		} else
		{
			Toast.makeText(this.getApplicationContext(),
					getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
		}
	}
	
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// The parsed server message is shown whatever its result code, so success and
				// rejection differ only in their text.
				case 200:
					JsonParser.parserRetrievePassword(mPasswordResponse,
							(String) msg.obj);
					dismissWaitingDialog();
					Toast.makeText(ForgetPasswordActivity.this.getApplicationContext(), mPasswordResponse.mResponseMsg, Toast.LENGTH_LONG).show();
					break;
				// Codes 1000, 404 and 500 each show a fixed string resource instead of server
				// text.
				case 1000:
					dismissWaitingDialog();
					Toast.makeText(ForgetPasswordActivity.this.getApplicationContext(),
							getString(R.string.time_out), Toast.LENGTH_LONG).show();
					break;
				case 404:
					dismissWaitingDialog();
					Toast.makeText(ForgetPasswordActivity.this.getApplicationContext(),
							ForgetPasswordActivity.this
									.getString(R.string.url_not_exist),
							Toast.LENGTH_LONG).show();
					break;
				case 500:
					dismissWaitingDialog();
					Toast.makeText(ForgetPasswordActivity.this.getApplicationContext(),
							ForgetPasswordActivity.this
									.getString(R.string.os_internal_error),
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity and returns true, so the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
