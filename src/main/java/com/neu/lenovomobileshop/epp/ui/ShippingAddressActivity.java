/*
 * Address picker. onCreate sets up a single-choice list and requests the user's addresses behind a
 * waiting dialog. mHandler parses the reply into the ObtainAddressesResponse instance, builds one
 * text line per address and rechecks the row at the static checkIndex. Tapping a row stores its
 * position, returns that Address as the "fillInOrder" extra with result code 108, and finishes.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.Address;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.ObtainAddressesResponse;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择收货地址：列出用户的收货地址，点击后以108返回所选地址（fillInOrder）
 */
public class ShippingAddressActivity extends BaseActivity
{
	/** 选中的地址 */
	public static int checkIndex = 0;

	/**
	 * Passed to setResult as the result code, so a caller tells this result apart by comparing
	 * resultCode with 108.
	 */
	private static final int RESULT_CODE_SHIPPING_ADDRESS = 108;

	private ListView mLstAddress;
	private ObtainAddressesResponse mObtainAddressesResponse = ObtainAddressesResponse.getObtainAddressesInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping_address);
		setupViews();
		setTitleText(R.string.shipping_address_title);
		setBtnVisibility(View.VISIBLE, View.INVISIBLE);
		setBtnText(R.string.title_btn_left, R.string.title_btn_right);
		mLstAddress = (ListView) findViewById(R.id.lvAddress);
		mLstAddress.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mLstAddress.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Static, so the choice is rechecked the next time this page opens and its list
				// loads.
				checkIndex = position;
				// Rows are built from getAddresses in the same order, so position picks the
				// matching Address; putExtra accepts it only as a Parcelable or Serializable
				// value.
				setResult(RESULT_CODE_SHIPPING_ADDRESS,
						new Intent().putExtra("fillInOrder", mObtainAddressesResponse.getAddresses().get(position)));
				finish();
			}
		});
		// Without a network only a toast appears and the list stays empty.
		if (NetUtil.isNetworkConnected(this))
		{
			showWaitingDialog(R.string.append_loading);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ShopType", "1");
			params.put("Mail", User.getInstance(this).getEmail());
			Log.d("ZHLS", "获取收货地址入参：" + params.toString());
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.member.member/get_addresses",
					params, mHandler);
		} else
		{
			showToast(R.string.network_unavailable);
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
			dismissWaitingDialog();
			switch (msg.what)
			{
			case 200:
				Log.d("ZHLS", "获取收货地址返回：" + msg.obj);
				JsonParser.parserObtainAddressesResponse(mObtainAddressesResponse, (String) msg.obj);
				// A non-201 code only shows the message; the list is still built from whatever
				// addresses the parsed response holds.
				if (mObtainAddressesResponse.mCode != 201)
				{
					showToast(mObtainAddressesResponse.mResponseMsg);
				}
				ArrayList<String> lines = new ArrayList<String>();
				ArrayList<Address> addresses = mObtainAddressesResponse.getAddresses();
				for (int i = 0; i < addresses.size(); i++)
				{
					Address a = addresses.get(i);
					lines.add(a.getName() + " " + a.getProvince() + a.getCity() + a.getArea() + a.getAddressDetail());
				}
				mLstAddress.setAdapter(new ArrayAdapter<String>(ShippingAddressActivity.this,
						android.R.layout.simple_list_item_single_choice, lines));
				// Guards a stored index past the end, for example checkIndex 3 when only 2
				// addresses come back; then no row is checked.
				if (checkIndex < lines.size())
				{
					mLstAddress.setItemChecked(checkIndex, true);
				}
				break;
			default:
				showNetError(msg.what);
				break;
			}
		}
	};
}
