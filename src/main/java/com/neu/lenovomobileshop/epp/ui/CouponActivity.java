/*
 * Coupon screen. A tap on the use button checks the input and the network, posts the code with the
 * user's email, and waits. The reply arrives in mHandler, which parses it into the shared
 * UseCouponResponse. On success the screen finishes with result 110; otherwise it shows the server
 * message or a network error.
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
import com.neu.lenovomobileshop.epp.model.Coupon;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.UseCouponResponse;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.util.HashMap;

/**
 * 使用优惠券：服务器确认优惠码可用后以110返回优惠券（fillInOrder）、优惠金额（CouponAmount）和对应订单号（OrderNum）
 */
public class CouponActivity extends BaseActivity
{
	private static final int RESULT_CODE_COUPON = 110;

	private EditText mEdtCouponCode;
	/**
	 * The shared singleton response, so each parse overwrites the previous reply's data.
	 */
	private UseCouponResponse mUseCouponResponse = UseCouponResponse.getUseCouponInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon);
		setupViews();
		setTitleText(R.string.coupon_title);
		setBtnVisibility(View.VISIBLE, View.INVISIBLE);
		setBtnText(R.string.title_btn_left, R.string.title_btn_right);
		mEdtCouponCode = (EditText) findViewById(R.id.edtCouponCode);
		findViewById(R.id.btnUseCoupon).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The base class handles the title buttons; only the use-coupon button continues past the
		// check below.
		super.onClick(v);
		if (v.getId() != R.id.btnUseCoupon)
		{
			return;
		}
		// Trimmed so a code of only spaces counts as empty and is never sent.
		String code = mEdtCouponCode.getText().toString().trim();
		if (code.length() == 0)
		{
			showToast("请输入优惠码");
		} else if (!NetUtil.isNetworkConnected(this))
		{
			showToast(R.string.network_unavailable);
		} else
		{
			showWaitingDialog(R.string.append_loading);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ShopType", "1");
			params.put("Mail", User.getInstance(this).getEmail());
			params.put("CouponCode", code);
			Log.d("ZHLS", "使用优惠券入参：" + params.toString());
			// Replies arrive in mHandler, with 200 and the body string as obj for success and
			// other codes for errors.
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.order.order/use_coupon",
					params, mHandler);
		}
	}

	@Override
	protected void onLeftBtnClick()
	{
		finish();
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The dialog is dismissed on every reply, success or error.
			dismissWaitingDialog();
			switch (msg.what)
			{
			case 200:
				Log.d("ZHLS", "使用优惠券返回：" + msg.obj);
				JsonParser.parserUseCouponResponse(mUseCouponResponse, (String) msg.obj);
				// Needs both a 201 code and an Available flag; a 201 reply without Available still
				// counts as a failure.
				if (mUseCouponResponse.mCode == 201 && mUseCouponResponse.getAvailable())
				{
					setResult(RESULT_CODE_COUPON, new Intent()
							.putExtra("fillInOrder", new Coupon(mEdtCouponCode.getText().toString().trim()))
							.putExtra("CouponAmount", mUseCouponResponse.getPreferentialAmount())
							.putExtra("OrderNum", mUseCouponResponse.getOnWhichOrder()));
					finish();
				} else
				{
					// Shows the server's message, or the parse-error text when the reply was
					// malformed.
					showToast(mUseCouponResponse.mResponseMsg);
				}
				break;
			default:
				showNetError(msg.what);
				break;
			}
		}
	};
}
