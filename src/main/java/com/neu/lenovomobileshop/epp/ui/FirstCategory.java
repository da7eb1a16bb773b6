/*
 * Builds the two-level category lists inside a ViewFlipper. It posts a request for first- and
 * second-level categories, parses the reply into a shared response object, and shows the first
 * level in a pull-to-refresh list. Tapping a first-level entry that has children fills the second
 * list; tapping a first-level leaf instead sends a message with its category id to the owner's
 * Handler, and second-level taps do the same. Network results and pull refreshes both arrive on
 * mHandlerNet, while the sliding widget reports back through mHandlerColor.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.FirstSecondCategory;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.FirstSecondCategoryResponse;
import com.neu.lenovomobileshop.epp.ui.adapters.CategoryAdapter;
import com.neu.lenovomobileshop.epp.ui.adapters.SecondCategoryAdapter;
import com.neu.lenovomobileshop.epp.ui.widgets.SlidingCategoryWidget;
import com.neu.lenovomobileshop.epp.ui.widgets.SuperListView;
import com.neu.lenovomobileshop.epp.ui.widgets.SuperListView.OnRefreshListener;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品分类界面中左侧树形目录
 * 
 */
public class FirstCategory

{
	/**
	 * Message code for a pull refresh; initData also receives it as its type, so the -10 message
	 * to the owner is skipped.
	 */
	private static final int REFRESH = -2;// 拉刷新

	/**
	 * Static reference to the first-level list, replaced by each new instance in initComponents.
	 */
	public  static SuperListView dragListView;

	private ViewFlipper mViewFlipper;

	private Context mContext;

	private SuperListView mLstCategory1;// 第一个listview

	private ListView mLstCategory2;// 第二个listview

	private CategoryAdapter mCategoryAdapter1;// 第一级分类适配器

	private SecondCategoryAdapter mCategoryAdapter2;// 第二级分类适配器

	private FirstSecondCategoryResponse mCategoryResponse;// 数据信息

	private FirstSecondCategory mSecondCategoryData;// 点击第一级列表项时获取的数据，在点击第二级列表项时使用

	private Handler mHandler;

	public SlidingCategoryWidget mCategoryWidget;

	/**
	 * The context must be a CategoryActivity because getWidth casts it; construction looks up the
	 * views and starts the first load at once.
	 */
	public FirstCategory(Context context, ViewFlipper viewFlipper,
			Handler handler)
	{
		mCategoryResponse = FirstSecondCategoryResponse.getCategoryInstance();
		this.mContext = context;
		this.mViewFlipper = viewFlipper;
		this.mHandler = handler;
		initComponents();
	}

	/**
	 * 初始化控件，添加监听器，进行初始化数据初始化
	 */
	private void initComponents()
	{
		mLstCategory1 =  (SuperListView) mViewFlipper
				.findViewById(R.id.firstListView);
		mLstCategory1.setonRefreshListener(new MyOnRefreshListener());
		dragListView = mLstCategory1;
		mLstCategory2 = (ListView) mViewFlipper
				.findViewById(R.id.secondListView);
		mCategoryWidget = (SlidingCategoryWidget) mViewFlipper
				.findViewById(R.id.scwView);
		// The widget is given the full screen width in pixels.
		mCategoryWidget.setWidth(getWidth());
		mCategoryWidget.setHandler(mHandlerColor);

		// Type 0 marks the first load, which also sends -10 to the owner handler.
		initData(0);

		// 第一级列表点击事件
		mLstCategory1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (!mLstCategory1.isRefreshing())
				{
						// Positions from this list are one above the data index, so position 3
						// reads category 2; the same shift is applied to setSelectedItem.
						int currentPosition = position-1;
						ArrayList<FirstSecondCategory> firstSecondCategories = mCategoryResponse
								.getFirstSecondCategories();
						// A containSubs of 1 with a loaded first adapter opens the second list;
						// otherwise the entry is treated as a leaf.
						if (firstSecondCategories.get(currentPosition)
								.getContainSubs() == 1
								&& mCategoryAdapter1 != null)
						{
							mCategoryAdapter1.setSelectedItem(position-1);
							mCategoryAdapter1.notifyDataSetChanged();
							// When mIfRightViewShowing is 0, the widget snaps left, the owner gets
							// message 0 and the list is marked closed; message 0 from the widget
							// to mHandlerColor opens it again.
							if (mCategoryWidget.mIfRightViewShowing == 0)
							{
								mCategoryWidget.snapToLeft();
								mHandler.sendEmptyMessage(0);
								mLstCategory1.setOpen(false);
							}
							mSecondCategoryData = mCategoryResponse
									.getFirstSecondCategories().get(currentPosition);
							// The second adapter is created once with an empty list, and each tap
							// then swaps its data with setDatas.
							if (mCategoryAdapter2 == null)
							{
								mCategoryAdapter2 = new SecondCategoryAdapter(
										mContext, new ArrayList<FirstSecondCategory>());
								mLstCategory2.setAdapter(mCategoryAdapter2);
							}
							mCategoryAdapter2.setDatas(firstSecondCategories
									.get(currentPosition).getSubCategory());
							mCategoryAdapter2.notifyDataSetChanged();
						} else
						{
							// For a leaf, the title and fromThirdCategory are set on
							// CategoryActivity's static fields before message 2 carries the
							// category id to the owner.
							CategoryActivity.goodsListTitle = firstSecondCategories
									.get(currentPosition).getCategoryName();
							CategoryActivity.fromThirdCategory = -1;
							Message message = mHandler.obtainMessage();
							message.what = 2;
							message.obj = firstSecondCategories.get(currentPosition)
									.getCategoryId();
							mHandler.sendMessage(message);
						}
				}

			}
		});

		// 第二级列表点击事件
		mLstCategory2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Relies on mSecondCategoryData having been set by an earlier first-level tap; the
				// position is used here with no offset.
				ArrayList<FirstSecondCategory> secondCategories = mSecondCategoryData
						.getSubCategory();
				if (secondCategories.get(position).getContainSubs() == 1)// 有孩子节点
				{
					CategoryActivity.thirdCategoryTitle = mSecondCategoryData
							.getSubCategory().get(position)
							.getCategoryName();
					// Message 1 carries the id of a second-level entry that has children of its
					// own.
					Message message = mHandler.obtainMessage();
					message.what = 1;
					message.obj = mSecondCategoryData.getSubCategory()
							.get(position).getCategoryId();
					mHandler.sendMessage(message);
				} else
				{
					// A second-level leaf takes the same message-2 path as a first-level leaf.
					CategoryActivity.goodsListTitle = secondCategories.get(
							position).getCategoryName();
					CategoryActivity.fromThirdCategory = -1;
					Message message = mHandler.obtainMessage();
					message.what = 2;
					message.obj = secondCategories.get(position)
							.getCategoryId();
					mHandler.sendMessage(message);
				}
			}
		});
	}
	
	/**
	 * 返回屏幕宽度
	 */
	private int getWidth()
	{
		// Reads the default display's metrics through the CategoryActivity's window manager; any
		// other Context type fails the cast.
		DisplayMetrics metric = new DisplayMetrics();
		((CategoryActivity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		return metric.widthPixels;
	}

	/**
	 * ListView下拉刷新监听器
	 * 
	 */
	class MyOnRefreshListener implements OnRefreshListener
	{

		@Override
		public void onRefresh()
		{
			// The refresh is routed through mHandlerNet, which calls initData(REFRESH).
			mHandlerNet.sendEmptyMessage(REFRESH);
		}

	}

	/**
	 * 初始化或下拉刷新数据 加入type是为了避免在下拉时loading界面
	 * 
	 * @param type
	 *            为-2为下拉操作
	 */
	public void initData(int type)
	{
		// 判断有无网络，无网络给出提示信息
		if (NetUtil.isNetworkConnected(mContext))
		{
			if (type == 0)
			{
				mHandler.sendEmptyMessage(-10);
			}
			HashMap<String, String> params = new HashMap<String, String>();
			// The request identifies the user by the email from the User singleton, with ShopType
			// fixed at 1; the reply arrives on mHandlerNet keyed by status code.
			params.put("Mail", User.getInstance(mContext.getApplicationContext()).getEmail());
			params.put("ShopType", "1");
			NetUtil.getNetInfoByPost(
					"http://shop.store.example/index.php/openapi/mobile.goods.goods/get_first_and_secondary_goodscat",
					params, mHandlerNet);
		} else
		{
			// Without a network the pull indicator is ended, and neither -10 nor 100 reaches the
			// owner.
			mLstCategory1.onRefreshComplete();
			Toast.makeText(mContext,
					mContext.getText(R.string.network_unavailable), Toast.LENGTH_LONG).show();
		}
	}

	Handler mHandlerNet = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 200:
					// The parser fills the shared singleton response in place, and the pull
					// indicator ends after every reply.
					JsonParser.parserFirstSecondCategoryResponse(
							mCategoryResponse, (String) msg.obj);
					mLstCategory1.onRefreshComplete();
					// Code 201 is treated as success. The first adapter is built once over the
					// parsed list, and later replies only notify it.
					if (mCategoryResponse.mCode == 201)
					{
						Log.d("ZHLS",(String) msg.obj);
						if (mCategoryAdapter1 == null)
						{
							mCategoryAdapter1 = new CategoryAdapter(mContext,
									mCategoryResponse.getFirstSecondCategories());
							mLstCategory1.setAdapter(mCategoryAdapter1);
						} else
						{
							mCategoryAdapter1.notifyDataSetChanged();
						}
					} else
					{
						Toast.makeText(mContext, mCategoryResponse.mResponseMsg, Toast.LENGTH_LONG)
								.show();
					}
					// Message 100 goes to the owner after success or failure alike, and each error
					// case below sends it too.
					mHandler.sendEmptyMessage(100);
					break;
				case 1000:
					mLstCategory1.onRefreshComplete();
					mHandler.sendEmptyMessage(100);
					Toast.makeText(mContext,
							mContext.getString(R.string.time_out), Toast.LENGTH_LONG).show();
					break;
				case 404:
					mLstCategory1.onRefreshComplete();
					mHandler.sendEmptyMessage(100);
					Toast.makeText(mContext,
							mContext.getString(R.string.url_not_exist),
							Toast.LENGTH_LONG).show();
					break;
				case 500:
					mLstCategory1.onRefreshComplete();
					mHandler.sendEmptyMessage(100);
					Toast.makeText(mContext,
							mContext.getString(R.string.os_internal_error),
							Toast.LENGTH_LONG).show();
					break;
				// A pull refresh reloads with type REFRESH.
				case REFRESH:
					initData(REFRESH);
					break;
			}
		}
	};

	Handler mHandlerColor = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Message 0 from the widget clears the selection to -1, sends -20 to the owner and
			// reopens the list; any other code passes arg1 to the adapter as a text colour.
			if(msg.what == 0)
			{
				mCategoryAdapter1.setSelectedItem(-1);
				mCategoryAdapter1.notifyDataSetChanged();
				mHandler.sendEmptyMessage(-20);
				mLstCategory1.setOpen(true);
			}else
			{
				mCategoryAdapter1.setTextColor(msg.arg1);
				mCategoryAdapter1.notifyDataSetChanged();
			}
		}
	};
}
