/*
 * Hosts the shop's four embedded tab pages (home, category, customer center, more) in a TabHost
 * that is switched by a RadioGroup of tab buttons. A separate cart button opens the cart as its
 * own activity and does not switch tabs. onCreate installs the crash handler, starts the push
 * service, gives this activity's context to several helpers, then builds the layout and tabs. The
 * static fields are shared state that other screens read and set, and the static helpers let those
 * screens switch tabs or hide the bar. The static helpers dereference views assigned in onCreate,
 * so they must only be called after it has run.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.common.Commons;
import com.neu.lenovomobileshop.epp.common.Config;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.service.PushService;
import com.neu.lenovomobileshop.epp.tools.image.ImageBank;
import com.neu.lenovomobileshop.epp.utils.ActivityStackUtil;
import com.neu.lenovomobileshop.epp.utils.DeviceInfo;
import com.neu.lenovomobileshop.epp.utils.NetUtil;
import com.neu.lenovomobileshop.epp.utils.ResourceUtils;
import com.neu.lenovomobileshop.epp.utils.ShoppingCarUtil;

import java.util.HashMap;

public class TabBarActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener
{
	
	/**
	 * 返回时按键标记
	 */
	private static int previousPage; 
    private static final int LOGIN = Menu.FIRST;
    private static final int EXIT = Menu.FIRST + 1;
    
	public static TabHost mTabHost;
	public static RadioGroup mRadioGroup;
	private RadioButton mRbCenterCustomer;
	private Button mBtnShoppingCar;
	/**
	 * Static so the static hideTabBar and displayTabBar can reach the bar layout.
	 */
	private static RelativeLayout mRlTabBar;

	//0-首页，1-分类，2-购物车，3-个人中心 4-更多
	public static int whichTabClicked = 0;
	
	public static final String TAB_ITEM_HOMEPAGE = "homepage";
	public static final String TAB_ITEM_CATEGORY = "category";
	public static final String TAB_ITEM_CUSTOMER_CENTER = "customer_center";
	public static final String TAB_ITEM_MORE = "more";
	
	//判断是否需要重新刷新个人中心界面数据
	public static int reloadCenterCustomer = 0;
	/**
	 * Set to 1 by onCheckedChanged and setHomePage; this class never resets it.
	 */
	public static int flipToHomePage = 0;
	
	//判断是否点击了个人中心的button
	public static boolean isCenterBtnClicked = false;
	
	/**
	 * Set true whenever the category tab is selected and never reset in this class.
	 */
	public static boolean flipToCategoryPage = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Installed before any other setup so that failures in the later steps also reach the
		// crash reporter.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(getApplicationContext()));
		startService(new Intent(this, PushService.class));
		// Registering here lets the crash handler's popAllActivity close this screen too.
		ActivityStackUtil.getScreenManager().pushActivity(TabBarActivity.this);
		// These contexts are set before initData, which asks ShoppingCarUtil for the cart count.
		ShoppingCarUtil.setContext(this);
		DeviceInfo.setContext(this);
		ResourceUtils.setContext(this);
		Config.setContext(this);
		ImageBank.getInstance().setContext(this);
		
		initPageContent();
		initData();
		previousPage = R.id.rdHomePage;
		
		// homePage is static and can outlive a previous tab activity, so a running scroll on it is
		// stopped here.
		if(HomePageActivity.homePage != null)
		{
			HomePageActivity.homePage.stopScroll();
		}
		//统计用户信息
		sendUserStatistics();
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		OrdersSubmittedActivity.isOpen = false;
		
		// Each flag is cleared right after use, so its tab switch happens only on the first resume
		// after the flag is set. Registration without quick login goes to home, quick login goes
		// to customer center.
		if(RegSuccessActivity.fromRegSuccessActivity && !RegSuccessActivity.isQuickLogin)
		{
			mRadioGroup.check(R.id.rdHomePage);
			RegSuccessActivity.fromRegSuccessActivity = false;
			
		}
		if(RegSuccessActivity.isQuickLogin )
		{
			mRadioGroup.check(R.id.rdCustomerCenter);
			RegSuccessActivity.isQuickLogin = false;
		}
		
		if(HomePage.isQuickEntranceClicked)
		{
			mRadioGroup.check(R.id.rdHomePage);
			HomePage.isQuickEntranceClicked =false;
		}
	}

	/**
	 * 初始化页面内容
	 */
	private void initPageContent()
	{
		//适配手机和pad的布局
		if(Commons.DeviceWidth <= 480)
		{
			setContentView(R.layout.tabbar);
		}
		else
		{
			setContentView(R.layout.tabbar_large);
		}
		
		mRlTabBar = (RelativeLayout) findViewById(R.id.rlTabBar);
		mRadioGroup = (RadioGroup) findViewById(R.id.rgTabBar);
		mBtnShoppingCar = (Button) findViewById(R.id.rdShoppingCar);
		// The cart badge is stored globally in Commons, so other screens can update the count
		// shown on it.
		Commons.TXT_SHOPPING_CAR_TAB_MSG = (Button) findViewById(R.id.txtShoppingCar_tab_message);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRbCenterCustomer = (RadioButton) findViewById(R.id.rdCustomerCenter);
	
		// A click listener fires on every tap, even when this tab is already checked, whereas
		// onCheckedChanged does not. This lets a logged-out tap (login status -1) raise
		// isCenterBtnClicked each time.
		mRbCenterCustomer.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				whichTabClicked = 3;
				
				if(User.getInstance(getApplicationContext()).getLoginStatus() == -1 )
				{
					isCenterBtnClicked = true;
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	private void initData()
	{
		Intent intent = this.getIntent();
		String action = intent.getAction();
		
		mTabHost = getTabHost();
		TabHost.TabSpec specHomepage = mTabHost.newTabSpec(TAB_ITEM_HOMEPAGE);
		TabHost.TabSpec specCategory = mTabHost.newTabSpec(TAB_ITEM_CATEGORY);
		TabHost.TabSpec specCustomerCenter = mTabHost.newTabSpec(TAB_ITEM_CUSTOMER_CENTER);
		TabHost.TabSpec specMore = mTabHost.newTabSpec(TAB_ITEM_MORE);
		
		Intent iHomepage = new Intent(this, HomePageActivity.class);
		// Only these five actions are forwarded to the home page intent, and the list and detail
		// actions carry their IDs along. Any other action leaves the home page at its default
		// view.
		if(action != null)
		{
			if(action.equals("SHOW_HOT_RECOMMEND_EPP"))
			{
				iHomepage.setAction("SHOW_HOT_RECOMMEND_EPP");
			}
			else if(action.equals("SHOW_PRODUCT_LIST_EPP"))
			{
				String categoryId = intent.getStringExtra("CategoryID");
				iHomepage.setAction("SHOW_PRODUCT_LIST_EPP").putExtra("CategoryID", categoryId);
			}
			else if(action.equals("SHOW_PRODUCT_DETAIL_EPP"))
			{
				String productId = intent.getStringExtra("ProductID");
				iHomepage.setAction("SHOW_PRODUCT_DETAIL_EPP").putExtra("ProductID", productId);
			}
			else if(action.equals("SHOW_NEW_PRODUCT_EPP"))
			{
				iHomepage.setAction("SHOW_NEW_PRODUCT_EPP");
			}
			else if(action.equals("SHOW_FLASH_SALE_EPP"))
			{
				iHomepage.setAction("SHOW_FLASH_SALE_EPP");
			}
			
		}
		// The indicators are only tag strings; the visible bar is the RadioGroup, which selects
		// tabs through these tags.
		specHomepage.setIndicator(TAB_ITEM_HOMEPAGE).setContent(iHomepage);
		specCategory.setIndicator(TAB_ITEM_CATEGORY)
				.setContent(new Intent(this, CategoryActivity.class));
		specCustomerCenter.setIndicator(TAB_ITEM_CUSTOMER_CENTER).setContent(
				new Intent(this, CustomerCenterActivity.class));

		specMore.setIndicator(TAB_ITEM_MORE).setContent(
				new Intent(this, MoreActivity.class));
	
		mBtnShoppingCar.setOnClickListener(mOnClickListener);
		
		//检查购物车是否有数据
		int count = ShoppingCarUtil.getProductCount();
		// A count of 0 leaves the badge as the layout defines it. For 1–9 the small background is
		// used, and for 10 or more the wide one. For example, 12 on a phone gives
		// image_number_bg_big, and the _pad variants are used otherwise.
		if(count > 0)
		{
			Commons.TXT_SHOPPING_CAR_TAB_MSG.setVisibility(View.VISIBLE);
			if(Commons.IsPhone)
			{
				if(count >= 10)
				{
					Commons.TXT_SHOPPING_CAR_TAB_MSG.setBackgroundResource(R.drawable.image_number_bg_big);
				}
				else
				{
					Commons.TXT_SHOPPING_CAR_TAB_MSG.setBackgroundResource(R.drawable.image_number_bg);
				}
			}
			else
			{
				if(count >= 10)
				{
					Commons.TXT_SHOPPING_CAR_TAB_MSG.setBackgroundResource(R.drawable.image_number_bg_big_pad);
				}
				else
				{
					Commons.TXT_SHOPPING_CAR_TAB_MSG.setBackgroundResource(R.drawable.image_number_bg_pad);	
				}
			}
			
			Commons.TXT_SHOPPING_CAR_TAB_MSG.setText(String.valueOf(count));		}

		// The home tab is added first, so it is the tab TabHost shows initially.
		mTabHost.addTab(specHomepage);
		mTabHost.addTab(specCategory);
		mTabHost.addTab(specCustomerCenter);
		mTabHost.addTab(specMore);
		
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Customer center sets reloadCenterCustomer and does not update previousPage, unlike the
		// other three tabs.
		switch (checkedId)
		{
		case R.id.rdHomePage:
			whichTabClicked = 0;
			flipToHomePage = 1;
			mTabHost.setCurrentTabByTag(TAB_ITEM_HOMEPAGE);
			TabBarActivity.previousPage = R.id.rdHomePage;
			// Re-selecting home also scrolls its page back to the top when the scroll view exists.
			if(HomePageActivity.outScrollView != null)
			{
				HomePageActivity.outScrollView.scrollTo(0, 0);
				System.out.println("滚动到顶部");
			}
			break;
		case R.id.rdCategory:
			whichTabClicked = 1;
			flipToCategoryPage = true;
			mTabHost.setCurrentTabByTag(TAB_ITEM_CATEGORY);
			TabBarActivity.previousPage = R.id.rdCategory;
			break;
		case R.id.rdCustomerCenter:
			
			whichTabClicked = 3;
			
			reloadCenterCustomer = 1;
			mTabHost.setCurrentTabByTag(TAB_ITEM_CUSTOMER_CENTER);
			break;
		case R.id.rdMore:
			whichTabClicked = 4;
			mTabHost.setCurrentTabByTag(TAB_ITEM_MORE);
			TabBarActivity.previousPage = R.id.rdMore;
			break;
		default:
			break;
		}

	}
	
	public static void hideTabBar()
	{
		mRlTabBar.setVisibility(View.GONE);
	}
	
	public static void setPreviousPage()
	{
		mRadioGroup.check(previousPage);
	}
	public static void displayTabBar()
	{
		mRlTabBar.setVisibility(View.VISIBLE);
	}
	
	public static void setCenterPage()
	{
		mRadioGroup.check(R.id.rdCustomerCenter);
	}
	
	public static void setCategoryPage()
	{
		mRadioGroup.check(R.id.rdCategory);
	}
	
	public static void setHomePage()
	{
		// RadioGroup.check on the already-checked id fires no change callback, so the flag is set
		// directly in that case.
		if(mRadioGroup.getCheckedRadioButtonId() == R.id.rdHomePage)
		{
			flipToHomePage =1;
		}
		else
		{
			mRadioGroup.check(R.id.rdHomePage);
		}
		
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// Records tab index 2 although the cart opens as a separate activity over the tab
				// host.
				case R.id.rdShoppingCar:
					whichTabClicked = 2;
					Intent intent = new Intent(TabBarActivity.this,ShoppingCarActivity.class);
					TabBarActivity.this.startActivity(intent);
					break;

			}
		}
	};
	/**
	 * 统计用户数据
	 */
	@SuppressWarnings("unchecked")
	private void sendUserStatistics()
	{
		// Sent only when a network is available; a null handler is passed, so no response is
		// handled.
		if(NetUtil.isNetworkConnected(getApplicationContext()))
		{
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("ShopType", "1");
			hashMap.put("ChannelCode", Commons.getChannelID(getApplicationContext()));
			hashMap.put("UserType", "EPP");
			hashMap.put("IMEI", NetUtil.getImei(getApplicationContext()));
			
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.system.system/user_statistics", hashMap, null);
			Log.d("ZHLS","用户统计入参"+hashMap.toString());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the tab host itself, closing all embedded tabs.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
