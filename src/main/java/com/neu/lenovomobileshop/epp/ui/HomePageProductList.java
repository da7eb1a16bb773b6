/*
 * Loads the home page's product list for a type code into a ListView found in the given
 * ViewFlipper. initData clears the adapter and posts the type with the user's email. A 200 reply
 * is parsed into the SubjectResponse instance, and its subjects are shown through a plain
 * ArrayAdapter, so each row shows the item's toString. The owner's handler gets -10 before the
 * request and 100 after a reply or an error, while 1000 is forwarded unchanged.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.Subject;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.SubjectResponse;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.util.HashMap;

/**
 * 首页的商品列表页：新品推荐（1）或热销推荐（4）
 */
public class HomePageProductList
{
	private Context mContext;
	private ListView mListView;
	private Handler mHandler;
	private SubjectResponse mSubjectResponse = SubjectResponse.getSubjectsInstance();

	public HomePageProductList(Context context, ViewFlipper viewFlipper, Handler handler)
	{
		mContext = context;
		mListView = (ListView) viewFlipper.findViewById(R.id.lvProductList);
		mHandler = handler;
	}

	public void initData(int type)
	{
		// Cleared first so the previous type's rows disappear while the new list loads, and stay
		// cleared when there is no network.
		mListView.setAdapter(null);
		if (NetUtil.isNetworkConnected(mContext))
		{
			mHandler.sendEmptyMessage(-10);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ShopType", "1");
			params.put("Mail", User.getInstance(mContext).getEmail());
			params.put("Type", String.valueOf(type));
			Log.d("ZHLS", "首页商品列表入参：" + params.toString());
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.goods.goods/get_subject_goods",
					params, mNetHandler);
		} else
		{
			Toast.makeText(mContext, R.string.network_unavailable, Toast.LENGTH_LONG).show();
		}
	}

	private Handler mNetHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes not listed are ignored, and no message reaches the owner for them.
			switch (msg.what)
			{
			case 200:
				Log.d("ZHLS", "首页商品列表返回：" + msg.obj);
				JsonParser.parserSubjectResponse(mSubjectResponse, (String) msg.obj);
				mListView.setAdapter(new ArrayAdapter<Subject>(mContext, android.R.layout.simple_list_item_1,
						mSubjectResponse.getSubjects()));
				mHandler.sendEmptyMessage(100);
				break;
			case 1000:
				mHandler.sendEmptyMessage(1000);
				break;
			case 404:
				mHandler.sendEmptyMessage(100);
				Toast.makeText(mContext, R.string.url_not_exist, Toast.LENGTH_LONG).show();
				break;
			case 500:
				mHandler.sendEmptyMessage(100);
				Toast.makeText(mContext, R.string.os_internal_error, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
