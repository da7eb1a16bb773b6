/*
 * Shows the third-level categories of one second-level category in a list inside the given
 * ViewFlipper. It reads and writes a shared ThirdCategoryResponse whose category list the adapter
 * displays directly. fillDatas clears that list, sends -10 to the parent handler, and posts the
 * parent id. mHandlerNet then parses the reply into the same response and sends 100 to the parent
 * on success, 404, timeout and 500. Tapping a row stores its name as the goods list title and
 * sends message 2 with the category id to the parent.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.ThirdCategoryResponse;
import com.neu.lenovomobileshop.epp.ui.adapters.ThirdCategoryAdapter;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.util.HashMap;

public class ThirdCategory
{
	private ViewFlipper mViewFlipper;
	
	private Context mContext;
	
	private ListView mLstThirdCategory;
	
	private Handler mHandler;
	
	/**
	 * Shared instance; the adapter is built on its category list, so clearing or parsing into it
	 * followed by notifyDataSetChanged updates the visible rows.
	 */
	private ThirdCategoryResponse mThirdCategoryResponse;
	
	private ThirdCategoryAdapter mThirdCategoryAdapter;
	
	public ThirdCategory(Context ctx, ViewFlipper vfThirdCategory,Handler handler)
	{
		mThirdCategoryResponse = ThirdCategoryResponse.getCategoryInstance();
		mContext = ctx;
		mViewFlipper = vfThirdCategory;
		mHandler = handler;
		// 初始化组件
		initComponents();
	}
	
	/**
	 * 初始化组件
	 */
	private void initComponents()
	{
		mLstThirdCategory = (ListView) mViewFlipper.findViewById(R.id.thirdcategorylist);
		initData();
	
		/**
		 * 点击三级分类项(非商品项)
		 */
		mLstThirdCategory.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3)
			{
				//设置商品列表界面标识为三级分类进入
				CategoryActivity.fromThirdCategory = 1;
				
				
				// position indexes the same list the adapter shows, so the row tapped and the id
				// sent always match.
				CategoryActivity.goodsListTitle = mThirdCategoryResponse.getCategories().get(position).getCategoryName();
				
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				msg.obj = mThirdCategoryResponse.getCategories().get(position).getCategoryId();
				mHandler.sendMessage(msg);
				
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		mThirdCategoryAdapter = new  ThirdCategoryAdapter(mContext,
				mThirdCategoryResponse.getCategories());
		// 设置listview适配器
		mLstThirdCategory.setAdapter(mThirdCategoryAdapter);
	}
	
	/**
	 * 填充数据
	 * 
	 * @param categoryID
	 *            父分类ID
	 */
	@SuppressWarnings("unchecked")
	public void fillDatas(long categoryID)
	{
		// Cleared before the request so earlier children do not stay visible while loading, on
		// failure, or when offline.
		mThirdCategoryResponse.getCategories().clear();
		mThirdCategoryAdapter.notifyDataSetChanged();
		// 检测网络
		if (NetUtil.isNetworkConnected(mContext))
		{
			// -10 asks the parent to show its progress indicator; 100 later ends it.
			mHandler.sendEmptyMessage(-10);
			// 发送消息给父类，显示进度条

			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("Mail", User.getInstance(mContext.getApplicationContext()).getEmail());
			hashMap.put("CategoryLevelTwoID", String.valueOf(categoryID));
			hashMap.put("ShopType", "EPP");
			// 发送http请求
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.goods.goods/get_third_goodscat", hashMap,
					mHandlerNet);

		} else
		{
			Toast.makeText(mContext,
					mContext.getString(R.string.network_unavailable),
					Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * 网络连接的消息处理器
	 */
	private Handler mHandlerNet = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			// 本地请求成功
			case 200:

				// A reply that arrives after the user has left page 1 of CategoryActivity is
				// dropped without parsing, but the parent is still told to stop the progress
				// display.
				if (CategoryActivity.currentPage != 1)
				{
					System.out.println("请求被取消");
					// 发送消息给父类
					mHandler.sendEmptyMessage(100);
					return;
				}

				JsonParser.parserThirdCategoryResponse(mThirdCategoryResponse,
						(String) msg.obj);
				
				Log.d("ZHLS",(String) msg.obj);

				// 数据请求成功
				if (mThirdCategoryResponse.mCode == 201)
				{
					// 通知更新三级分类列表
					mThirdCategoryAdapter.notifyDataSetChanged();
				}
				// 发送消息给父类
				mHandler.sendEmptyMessage(100);
				break;
			// url不存在
			case 404:

				// 发送消息给父类
				mHandler.sendEmptyMessage(100);

				Toast.makeText(mContext, mContext.getString(R.string.url_not_exist),
						Toast.LENGTH_LONG).show();
				break;

			// 请求超时
			case 1000:
				// 发送消息给父类
				mHandler.sendEmptyMessage(100);
				Toast.makeText(mContext, mContext.getString(R.string.time_out),
						Toast.LENGTH_LONG).show();
				break;

			// 服务器内部错误
			case 500:

				// 发送消息给父类
				mHandler.sendEmptyMessage(100);

				Toast.makeText(mContext,
						mContext.getString(R.string.os_internal_error),
						Toast.LENGTH_LONG).show();
				break;
			}

		}

	};
}
