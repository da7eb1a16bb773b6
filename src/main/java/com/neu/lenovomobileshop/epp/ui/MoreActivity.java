/*
 * Runs the "more" settings screen, whose rows clear the image cache, check for a new app version,
 * open the feedback and help screens, dial the service number and log out. One click listener
 * dispatches on the clicked view id. Cache clearing runs on a worker thread and reports back
 * through mHandler. Logout first shows a confirmation dialog: showUpdateDialog stores actionType,
 * and the dialog's button listener reads it to decide whether to call logout, whose network reply
 * also arrives at mHandler. Version checks go through an Update helper whose callbacks show and
 * hide the waiting dialog.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.helpers.PreferencesService;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.CheckNewVersionResponse;
import com.neu.lenovomobileshop.epp.model.response.HomePageResponse;
import com.neu.lenovomobileshop.epp.model.response.LogoutResponse;
import com.neu.lenovomobileshop.epp.tools.image.ImageBank;
import com.neu.lenovomobileshop.epp.ui.widgets.UpdateDialog;
import com.neu.lenovomobileshop.epp.utils.ActivityStackUtil;
import com.neu.lenovomobileshop.epp.utils.MyFavoriteUtil;
import com.neu.lenovomobileshop.epp.utils.NetUtil;
import com.neu.lenovomobileshop.epp.utils.ResourceUtils;
import com.neu.lenovomobileshop.epp.utils.ShoppingCarUtil;
import com.neu.lenovomobileshop.epp.utils.Update;

import java.util.HashMap;

public class MoreActivity extends BaseActivity {

	/**
	 * DOWN_LOAD_APK and LOG_OUT are values for actionType, telling the shared confirmation dialog
	 * which action its confirm button performs.
	 */
	private static final int DOWN_LOAD_APK = 0;
	private static final int LOG_OUT = 1;
	/**
	 * Negative so that it differs from the status codes 200, 404, 500 and 1000 that mHandler
	 * handles as well.
	 */
	private static final int PICS_CLEAN_SUCCESS = -10;
	
	private RelativeLayout clear_photoinstore;
	private RelativeLayout check_newversion;
	private RelativeLayout using_reflect;
	private RelativeLayout using_help;
	private RelativeLayout call_customer_service_telephone;

	private Button btnLogout;
	private TextView current_version;
	private TextView textPhoneNum;
	
	private String phoneNum;
	private UpdateDialog updateDialog;
	/**
	 * Written by showUpdateDialog and read by onClickListener when the confirm button is pressed.
	 */
	private int actionType;
	/**
	 * A single response object that JsonParser fills in again on every logout reply.
	 */
	private LogoutResponse mLogoutResponse = LogoutResponse.getUnregisterInstance();
	private CheckNewVersionResponse mCheckNewVersionResponse = new CheckNewVersionResponse();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		setupViews();
		initViews();
		initEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A login status of -1 means logged out; the logout handler sets that value.
		if (User.getInstance(this).getLoginStatus() != -1) {
			btnLogout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * topBar
	 */
	@Override
	protected void setupViews() {
		super.setupViews();
		setTitleText(R.string.append_more);
		setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
	}

	/**
	 * Must run before initEvent, which attaches listeners to the views found here and would
	 * otherwise hit null fields.
	 */
	private void initViews() {
		current_version = (TextView) findViewById(R.id.current_version);
		current_version.setText("v" + ResourceUtils.getVersionName(this));
		
		clear_photoinstore = (RelativeLayout) findViewById(R.id.clear_photobuffermemory);
		check_newversion = (RelativeLayout) findViewById(R.id.check_newversion);
		using_reflect = (RelativeLayout) findViewById(R.id.using_reflect);
		using_help = (RelativeLayout) findViewById(R.id.using_help);
		call_customer_service_telephone = (RelativeLayout) findViewById(R.id.call_customer_service_telephone);
		textPhoneNum = (TextView) findViewById(R.id.textPhoneNum);
		btnLogout = (Button) findViewById(R.id.btnLogout);
	}

	private void initEvent() {
		clear_photoinstore.setOnClickListener(mOnClickListener);
		check_newversion.setOnClickListener(mOnClickListener);
		using_reflect.setOnClickListener(mOnClickListener);
		using_help.setOnClickListener(mOnClickListener);
		call_customer_service_telephone.setOnClickListener(mOnClickListener);
		btnLogout.setOnClickListener(mOnClickListener);
		
		// Kept in a field because the dial row builds its tel: URI from it later.
		phoneNum = HomePageResponse.getHomePageInstance().getPhoneNum();
		textPhoneNum.setText(phoneNum);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent aIntent;
			switch (v.getId()) {
			case R.id.clear_photobuffermemory:
				showWaitingDialog("正在清除缓存...");
				// The worker thread keeps cache clearing off the UI thread. mHandler was created
				// on the main thread, so the message brings control back there to dismiss the
				// dialog and show the toast.
				new Thread() {
					public void run() {
						ImageBank.getInstance().finish();
						mHandler.sendEmptyMessage(PICS_CLEAN_SUCCESS) ;
					}
				}.start();
				break;
			case R.id.call_customer_service_telephone :
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
				// than placing the call directly.
				aIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("tel:" + phoneNum));
				startActivity(aIntent);
				break;
			case R.id.using_reflect :
				aIntent = new Intent(MoreActivity.this, UsingreflectActivity.class);
				startActivity(aIntent);
				break;
			case R.id.using_help :
				aIntent = new Intent(MoreActivity.this, UsinghelpActivity.class);
				startActivity(aIntent);
				break;
			case R.id.check_newversion :
				checkVersion();
				break;
			case R.id.btnLogout :
				// Logout is offered only when logged in; the dialog is tagged LOG_OUT so its
				// confirm button calls logout().
				if ( User.getInstance(MoreActivity.this).getLoginStatus() != -1) {					
					showUpdateDialog("确认注销当前登录账号", LOG_OUT, R.string.yes);
				}
				break;
			}
		}
	};
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PICS_CLEAN_SUCCESS:
				dismissWaitingDialog();
				Toast.makeText(getApplicationContext(), "图片缓存清除成功", Toast.LENGTH_SHORT).show();
				break;
			// Status 200 carries the logout reply text in msg.obj. Only mCode 201 clears the login
			// state, email, cart and favorites. Every 200 reply still shows the server message,
			// clears the activity stack and opens LoginActivity with loginCode 203.
			case 200:
				Log.d("ZHLS", "注销返回：" + msg.obj);
				JsonParser.parserLogoutResponse(mLogoutResponse, (String)msg.obj);
				if (201 == mLogoutResponse.mCode) {
					User.getInstance(getApplicationContext()).setLoginStatus(-1);
					User.getInstance(getApplicationContext()).setEmail("");
					PreferencesService.getInstance(getApplicationContext()).setInt("loginStatus", -1);
					CustomerCenterActivity.showLogin = 1;
					ShoppingCarUtil.clear();
					MyFavoriteUtil.clear();
					btnLogout.setVisibility(View.INVISIBLE);
				}
				dismissWaitingDialog();
				Toast.makeText(getApplicationContext(), mLogoutResponse.mResponseMsg,
						Toast.LENGTH_LONG).show();
				ActivityStackUtil.getScreenManager().popAllActivity();
				Intent loginIntent = new Intent(MoreActivity.this, LoginActivity.class);
				loginIntent.putExtra("loginCode", 203);
				startActivity(loginIntent);
				TabBarActivity.isCenterBtnClicked = false;
				LoginActivity.isEPPLoginOpened = false;
				break;
			// The codes 404, 1000 and 500 only dismiss the waiting dialog and show a matching
			// error toast.
			case 404:
				dismissWaitingDialog();
				Toast.makeText(getApplicationContext(), getString(R.string.url_not_exist), Toast.LENGTH_LONG).show();
				break;
			case 1000:
				dismissWaitingDialog();
				Toast.makeText(getApplicationContext(), getString(R.string.time_out), Toast.LENGTH_LONG).show();
				break;
			case 500:
				dismissWaitingDialog();
				Toast.makeText(getApplicationContext(), getString(R.string.os_internal_error), Toast.LENGTH_LONG).show();
				break;
			}
		}
		
	};
	
	private Handler mCheckNewVersionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200 :
				Log.d("ZHLS", "检测更新返回：" + msg.obj);
				JsonParser.parserCheckNewVersionResponse(mCheckNewVersionResponse, (String)msg.obj);
				// The server's version string is compared with the local version name by
				// need2Update.
				if (need2Update(mCheckNewVersionResponse.getVersionCode())) {
					showUpdateDialog("已检测到新版本，是否立即更新？", DOWN_LOAD_APK, 0);
				} else {
					showToast("当前为最新版本！");
				}
				dismissWaitingDialog();
				break;
			case 404:
				dismissWaitingDialog();
				showToast(R.string.url_not_exist);
				break;
			case 1000:
				dismissWaitingDialog();
				Toast.makeText(getApplicationContext(), getString(R.string.time_out), Toast.LENGTH_LONG).show();
				break;
			case 500:
				dismissWaitingDialog();
				showToast(R.string.os_internal_error);
				break;
			}
		}
		
	};
	
	/**
	 * Sends ShopType 1 and the stored email. The reply is handled by mHandler, which leaves the
	 * waiting dialog shown here open until a reply arrives.
	 */
	private void logout() {
		if (NetUtil.isNetworkConnected(getApplicationContext())) {
			showWaitingDialog(getString(R.string.append_loading));
			HashMap<String, String> params = new HashMap<String, String>(); 
			params.put("ShopType", "1"); 
			params.put("Mail", User.getInstance(getApplicationContext()).getEmail());
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.member.login/logout/", params, mHandler);
			Log.d("ZHLS", "注销入参：" + params.toString());
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.network_unavailable), Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Hands the whole check to Update; the listener only ties its checking and download phases to
	 * the waiting dialog.
	 */
	private void checkVersion() {
		Update update = new Update(this);
		update.setOnFinishListener(new Update.OnUpdateListener() {

			@Override
			public void OnUpdateFinish(int code) {
			}

			@Override
			public void OnEndChecking() {
				dismissWaitingDialog();
			}

			@Override
			public void OnBeginChecking() {
				showWaitingDialog(R.string.app_checking);
			}

			@Override
			public void OnBeginDownload() {
				showWaitingDialog(R.string.app_setting_downloading);
			}

			@Override
			public void OnEndDownload() {
				dismissWaitingDialog();
			}
		});
		// Passes the numeric versionCode from the manifest, not the version name.
		update.checkVersion(User.getInstance(this), getAppVersionCode());
	}
	
	/**
	 * Posts the platform, shop type, email and current version code, with the reply going to
	 * mCheckNewVersionHandler.
	 */
	private void checkNewVersion() {
		if (NetUtil.isNetworkConnected(getApplicationContext())) {
			showWaitingDialog(R.string.append_loading);
			HashMap<String, String> params = new HashMap<String, String>(); 
			params.put("PhoneType", "Android"); 
			params.put("ShopType", "1");
			params.put("Mail", User.getInstance(getApplicationContext()).getEmail()); 
			params.put("CurrentVersionNum", getAppVersionCode()+"");
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.system.system/auto_update", params, mCheckNewVersionHandler);
			Log.d("ZHLS", "检测更新入参：" + params.toString());
		} else {
			Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 显示更新或注销确认对话框
	 */
	private void showUpdateDialog(String aMessage, int actionType, int textResource) {
		// Showing a dialog while the activity is finishing can fail because its window is being
		// torn down.
		if (!isFinishing()) {
			this.actionType = actionType;
			// The message, button text and listener are set only when a new dialog is built.
			// dismissUpdateDialog clears the field, so a later call builds a fresh one.
			if (updateDialog == null) {
				updateDialog = UpdateDialog.createDialog(this);
				updateDialog.setCancelable(false);
				updateDialog.setMessage(aMessage);
				// Zero means keep the dialog's default right-button text.
				if (textResource != 0) {
					updateDialog.setBtnRightText(textResource);
				}
				updateDialog.setBtnOnClickListener(onClickListener);
			}
			updateDialog.show();
		}
	}
	
	/**
	 * Returns true only when the strings differ and the local number is smaller. For example,
	 * local "1.1" and server "1.2" give 1.1 < 1.2, so true. A non-numeric or null server value
	 * throws inside the try, is caught, and gives false.
	 */
	protected boolean need2Update(String versionCode) {
		String localVersionNameString = ResourceUtils.getVersionName(this);
		if (!localVersionNameString.equals(versionCode)) {
			try {
				if (Double.parseDouble(localVersionNameString) < Double.parseDouble(versionCode)) {
					return true;
				}
			} catch (Exception e) {
				System.out.println("版本号格式错误！");
			}
		}
		return false;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only btnUpdate acts on actionType; any other button just closes the dialog.
			switch (v.getId()) {
			case R.id.btnUpdate :
				if (actionType == DOWN_LOAD_APK) {
					Toast.makeText(MoreActivity.this, "开启下载apk线程", Toast.LENGTH_SHORT).show();
				} else {
					logout();
				}
				break;
			}
			// Runs after every button, so the dialog always closes and is rebuilt the next time it
			// is shown.
			dismissUpdateDialog();
		}

	};
	
	/**
	 * IllegalArgumentException is swallowed because dismiss can throw it when the dialog's window
	 * is already detached.
	 */
	private void dismissUpdateDialog() {
		try {
			if (updateDialog != null && updateDialog.isShowing()) {
				updateDialog.dismiss();
				updateDialog = null;
			}
		} catch (IllegalArgumentException e) {
		}
	}
	
	private int getAppVersionCode() {
		PackageManager pm = getPackageManager();
		// Stays -1 if the package lookup fails.
		int versionCode = -1;
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	private String getDownApkFileUrl() {
		return "";
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog's window is not left attached to a
		// destroyed activity.
		dismissUpdateDialog();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back switches the tab bar to the home page and consumes the event, so this activity is
		// not finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TabBarActivity.mRadioGroup.check(R.id.rdHomePage);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
