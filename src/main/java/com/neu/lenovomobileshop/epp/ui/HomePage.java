/*
 * Builds the home page inside a given ViewFlipper. The constructor finds the banner flipper, the
 * dot row and the phone text, then wires three quick-entry buttons that post codes 1, 4 and 3 to
 * the owner's handler. It then calls initData, which posts the homepage request with the user's
 * email. The reply arrives on mNetHandler, which parses it into the HomePageResponse instance and
 * rebuilds the banners and phone text on code 201. It then reports to mHandler, and to the
 * pull-refresh handler with 105.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.HomePageResponse;
import com.neu.lenovomobileshop.epp.tools.image.ImageBank;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.util.HashMap;

/**
 * 首页：促销广告（自动翻页，点击发送消息2和促销地址）、快捷入口（新品1、热销4、限时抢购3）和客服电话。
 * 加载时给mHandler发送-10、100或1000，结束时给mDragRefreshHandler发送105
 */
public class HomePage
{
	/**
	 * Set true once banners have been built; static, so it is shared by every HomePage instance,
	 * and this class never sets it back to false.
	 */
	public static boolean bannerInfoGot = false;
	public static LinearLayout llAD;
	/**
	 * Set true on every quick-entry tap just before the message is posted; this class never resets
	 * it.
	 */
	public static boolean isQuickEntranceClicked = false;

	/** 广告栏 */
	public ViewFlipper viewPager;

	private Activity mActivity;
	private Handler mHandler;
	private Handler mDragRefreshHandler;
	private TextView mTxtPhone;
	private HomePageResponse mHomePageResponse = HomePageResponse.getHomePageInstance();

	public HomePage(Activity activity, ViewFlipper viewFlipper, Handler handler, Handler dragRefreshHandler)
	{
		mActivity = activity;
		mHandler = handler;
		mDragRefreshHandler = dragRefreshHandler;
		viewPager = (ViewFlipper) viewFlipper.findViewById(R.id.vpBanner);
		// Interval in milliseconds, so banners flip every 3 seconds once startScroll runs.
		viewPager.setFlipInterval(3000);
		llAD = (LinearLayout) viewFlipper.findViewById(R.id.llAD);
		mTxtPhone = (TextView) viewFlipper.findViewById(R.id.txtHomePhone);
		setQuickEntrance(viewFlipper.findViewById(R.id.btnNewProduct), 1);
		setQuickEntrance(viewFlipper.findViewById(R.id.btnHotRecommend), 4);
		setQuickEntrance(viewFlipper.findViewById(R.id.btnFlashSale), 3);
		initData();
	}

	private void setQuickEntrance(View button, final int what)
	{
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isQuickEntranceClicked = true;
				mHandler.sendEmptyMessage(what);
			}
		});
	}

	public void initData()
	{
		// With no network only a toast appears: no -10 is sent and no request starts, so no 100 or
		// 105 follows either.
		if (NetUtil.isNetworkConnected(mActivity))
		{
			mHandler.sendEmptyMessage(-10);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ShopType", "1");
			params.put("Mail", User.getInstance(mActivity).getEmail());
			Log.d("ZHLS", "首页入参：" + params.toString());
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.system.system/get_homepage",
					params, mNetHandler);
		} else
		{
			Toast.makeText(mActivity, R.string.network_unavailable, Toast.LENGTH_LONG).show();
		}
	}

	public void startScroll()
	{
		viewPager.startFlipping();
	}

	public void stopScroll()
	{
		viewPager.stopFlipping();
	}

	/**
	 * Rebuilds the banners from scratch. Flipping stops and both containers are cleared first, so
	 * repeated refreshes do not stack duplicate images and dots. It adds one ImageView and one dot
	 * per entry of getBannerPicUrls, and indexes getBannerUrls with the same i, so that list must
	 * be at least as long.
	 */
	private void showBanners()
	{
		stopScroll();
		viewPager.removeAllViews();
		llAD.removeAllViews();
		for (int i = 0; i < mHomePageResponse.getBannerPicUrls().size(); i++)
		{
			// Final local so each banner's listener keeps its own URL and sends it as msg.obj with
			// code 2.
			final String url = mHomePageResponse.getBannerUrls().get(i);
			ImageView banner = new ImageView(mActivity);
			banner.setScaleType(ImageView.ScaleType.FIT_XY);
			banner.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mHandler.sendMessage(mHandler.obtainMessage(2, url));
				}
			});
			ImageBank.getInstance().loadImage(mHomePageResponse.getBannerPicUrls().get(i), banner);
			viewPager.addView(banner);
			TextView dot = new TextView(mActivity);
			dot.setText("●");
			llAD.addView(dot);
		}
		bannerInfoGot = true;
		startScroll();
	}

	private Handler mNetHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 200:
				Log.d("ZHLS", "首页返回：" + msg.obj);
				JsonParser.parserHomePageResponse(mHomePageResponse, (String) msg.obj);
				// 201 is the success code here; any other code shows the server's message and
				// leaves the previous banners and phone text in place.
				if (mHomePageResponse.mCode == 201)
				{
					showBanners();
					mTxtPhone.setText("客服电话：" + mHomePageResponse.getPhoneNum());
				} else
				{
					Toast.makeText(mActivity, mHomePageResponse.mResponseMsg, Toast.LENGTH_LONG).show();
				}
				// Sent after both success and server-side failure, so the owner receives 100 for
				// every 200 message.
				mHandler.sendEmptyMessage(100);
				break;
			case 1000:
				mHandler.sendEmptyMessage(1000);
				break;
			case 404:
				mHandler.sendEmptyMessage(100);
				Toast.makeText(mActivity, R.string.url_not_exist, Toast.LENGTH_LONG).show();
				break;
			case 500:
				mHandler.sendEmptyMessage(100);
				Toast.makeText(mActivity, R.string.os_internal_error, Toast.LENGTH_LONG).show();
				break;
			}
			// Outside the switch, so 105 reaches the refresh handler for every message code,
			// including codes the switch does not list.
			mDragRefreshHandler.sendEmptyMessage(105);
		}
	};
}
