/*
 * Hosts a ViewFlipper whose child 0 is a pull-to-refresh home screen and whose other children show
 * product lists, promotion details or limited-time buys. onCreate builds the views, then creates a
 * HomePage that reports back through two Handlers. mHandler messages choose a child through
 * flipView, build the page object for it, or start another activity. mDragRefreshHandler ends a
 * pull-to-refresh. The scroll view, home page and refresh flag are kept in static fields, and the
 * back key and left button return to child 0.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.common.Commons;
import com.neu.lenovomobileshop.epp.ui.widgets.DragRefreshScrollView;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

public class HomePageActivity extends BaseActivity {

	private ViewFlipper mViewFlipper;

	private HomePage mHomePage;
	private HomePageProductList mSubjectDetailPage;
	private HomePagePromotionDetailEpp mPromotionDetailEppPage;

	public static HomePage homePage;
	public static DragRefreshScrollView outScrollView;
	protected static boolean isRefresh = false;

	public static boolean shouldScrollToTop = true;

	private int mStoreType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before setupViews, which reads it: 1 picks the EPP title and recommend_epp
		// layout, while 0 would pick app_name and a width-dependent layout.
		mStoreType = 1;
		setContentView(R.layout.homepage);
		setupViews();
		initData();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		setBtnVisibility(View.INVISIBLE, View.VISIBLE);

		if (mStoreType == 0) {
			setTitleText(R.string.app_name);
		} else {
			setTitleText(R.string.homepage_shop_epp);
		}
		setBtnText(R.string.title_btn_left, R.string.title_btn_right);
		setBtnBackground(R.drawable.title_search_btn_selector);
		mViewFlipper = (ViewFlipper) findViewById(R.id.vfHomePage);

		// Kept statically so the refresh handler and onResume can call onRefreshComplete on it.
		outScrollView = (DragRefreshScrollView) mViewFlipper.findViewById(R.id.outScrollView);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		if (mStoreType == 0) {
			// Screens 480 pixels wide or narrower get the recommend_480 layout.
			if (Commons.DeviceWidth <= 480) {
				outScrollView.addChild(layoutInflater.inflate(R.layout.recommend_480, null));
			} else {
				outScrollView.addChild(layoutInflater.inflate(R.layout.recommend, null));
			}
		} else {
			outScrollView.addChild(layoutInflater.inflate(R.layout.recommend_epp, null));
		}

		outScrollView.setonRefreshListener(new DragRefreshScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When offline, the spinner is stopped at once and a toast is shown. When online,
				// isRefresh marks this as a pull so that message 105 knows to finish it.
				if(NetUtil.isNetworkConnected(HomePageActivity.this)) {
					isRefresh = true;
					mHomePage.initData();
				} else {
					outScrollView.onRefreshComplete();
					Toast.makeText(HomePageActivity.this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void initData() {
		// Runs after setupViews, because HomePage needs the non-null mViewFlipper; both handlers
		// are handed to it for its callbacks.
		mHomePage = new HomePage(this, mViewFlipper, mHandler, mDragRefreshHandler);
		homePage = mHomePage;

		Intent intent = getIntent();
		String action = intent.getAction();
		// The launch action maps to handler messages (hot recommend 4, new product 1, flash sale
		// 3) or starts a list or detail activity directly with the passed extra.
		if (action != null) {
			if (action.equals("SHOW_HOT_RECOMMEND_EPP")) {
				mHandler.sendEmptyMessage(4);
			} else if (action.equals("SHOW_NEW_PRODUCT_EPP")) {
				mHandler.sendEmptyMessage(1);
			} else if (action.equals("SHOW_FLASH_SALE_EPP")) {
				mHandler.sendEmptyMessage(3);
			} else if (action.equals("SHOW_PRODUCT_LIST_EPP")) {
				startActivity(new Intent(this, ProductListActivity.class).putExtra("CategoryID", 
						intent.getStringExtra("CategoryID")));
			} else if (action.equals("SHOW_PRODUCT_DETAIL_EPP")) {
				// The ProductID extra is parsed to a Long, so a missing or non-numeric value
				// throws NumberFormatException here.
				startActivity(new Intent(this, GoodsDetailsActivity.class).putExtra("ProductID", 
						Long.valueOf(intent.getStringExtra("ProductID"))));
			}
		}
	}

	@Override
	protected void onLeftBtnClick() {
		super.onLeftBtnClick();
		// Only acts while a child other than the home screen is showing.
		if (mViewFlipper.getDisplayedChild() > 0) {
			flipView(0);
		}
	}

	/**
	 * Codes 0 to 3 select the flipper child of the same index, and 4 reuses child 1. Detail views
	 * show the left button and hide the right one; only 0, 2 and 3 change the tab bar.
	 */
	private void flipView(int aAction) {
		switch (aAction) {
			case 0:
				mViewFlipper.setDisplayedChild(0);
				setBtnVisibility(View.INVISIBLE, View.VISIBLE);
				if (mStoreType == 0) {
					setTitleText(R.string.app_name);
				} else {
					setTitleText(R.string.homepage_shop_epp);
				}
				TabBarActivity.displayTabBar();
				break;
			case 1:
				mViewFlipper.setDisplayedChild(1);
				setBtnVisibility(View.VISIBLE, View.INVISIBLE);
				setTitleText(R.string.homepage_new_product_recommend);
				break;
			case 2:
				mViewFlipper.setDisplayedChild(2);
				setBtnVisibility(View.VISIBLE, View.INVISIBLE);
				setTitleText(R.string.homepage_promotion_information);
				TabBarActivity.hideTabBar();
				break;
			case 3:
				mViewFlipper.setDisplayedChild(3);
				setBtnVisibility(View.VISIBLE, View.INVISIBLE);
				setTitleText(R.string.homepage_limit_buy);
				TabBarActivity.hideTabBar();
				break;
			case 4:
				// hot recommendations reuse the product list child
				mViewFlipper.setDisplayedChild(1);
				setBtnVisibility(View.VISIBLE, View.INVISIBLE);
				setTitleText(R.string.homepage_hot_recommend);
				break;
		}
	}

	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
		if(NetUtil.isNetworkConnected(HomePageActivity.this)) {
			startActivity(new Intent(this, HomePageSearchActivity.class));
		} else {
			Toast.makeText(HomePageActivity.this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on a detail child returns to the home child and consumes the event; on child 0 the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && mViewFlipper.getDisplayedChild() > 0) {
			flipView(0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		mHomePage = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pager height keeps a 480:175 ratio with integer division, e.g. a 720-pixel width
		// gives 720*175/480 = 262.
		if (null != homePage && null != homePage.viewPager) {
			FrameLayout.LayoutParams vplParams = new FrameLayout.LayoutParams(
					Commons.DeviceWidth, Commons.DeviceWidth * 175 / 480);
			homePage.viewPager.setLayoutParams(vplParams);
		}
		// Banner auto-scroll resumes only once banner data has arrived; onPause stops it.
		if (homePage != null && HomePage.bannerInfoGot) {
			homePage.startScroll();
		}
		shouldScrollToTop = true;
		OrdersSubmittedActivity.isClicked = false;

		// A flag value of 1 requests a return to the home child; it is reset to 0 so the flip
		// happens only once.
		if (TabBarActivity.flipToHomePage == 1) {
			mHandler.sendEmptyMessage(0);
			TabBarActivity.flipToHomePage = 0;
		}
		
		// Clears any refresh indicator left spinning while the activity was away.
		if(outScrollView != null)
			outScrollView.onRefreshComplete();
	}

	Handler mDragRefreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			// Finishes the refresh only if a pull started it, then clears the flag.
			case 105:
				if(isRefresh){
					outScrollView.onRefreshComplete();
					isRefresh = false;
				}
				break;
			case 1000:
				dismissWaitingDialog();
				Toast.makeText(getApplicationContext(), getString(R.string.time_out),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Codes 100 and 1000 close the waiting dialog (1000 also shows a timeout toast), 0 to 4
	 * navigate, and -10 shows the loading dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
				case 100:
					dismissWaitingDialog();
					break;
				case 1000:
					dismissWaitingDialog();
					Toast.makeText(getApplicationContext(), getString(R.string.time_out),
							Toast.LENGTH_LONG).show();
					break;
				case 0:
					flipView(0);
					break;
				case 1:
					flipView(1);
					// A new list page is built on each message; the argument passed to initData
					// matches the message code (1 new products, 4 hot recommend).
					mSubjectDetailPage = new HomePageProductList(HomePageActivity.this, mViewFlipper, mHandler);
					mSubjectDetailPage.initData(1);
					break;
				case 2:
					flipView(2);
					// msg.obj must be a String URL, or the cast throws ClassCastException.
					String url = (String)msg.obj;
					mPromotionDetailEppPage = new HomePagePromotionDetailEpp(HomePageActivity.this, 
							mViewFlipper, url, mHandler);
					mPromotionDetailEppPage.setPageIndex(url);
					break;
				case 3:
					startActivity(new Intent(HomePageActivity.this, LimitBuyActivity.class));
					break;
				case 4:
					flipView(4);
					mSubjectDetailPage = new HomePageProductList(HomePageActivity.this, mViewFlipper, mHandler);
					mSubjectDetailPage.initData(4);
					break;
				case -10:
					showWaitingDialog(R.string.append_loading);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume, so the banner does not keep scrolling while paused.
		if(null != homePage){
			homePage.stopScroll();
		}
	}
}
