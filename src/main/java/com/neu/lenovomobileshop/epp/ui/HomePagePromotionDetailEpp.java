/*
 * Shows a promotion page in the WebView found in the given ViewFlipper; setPageIndex passes the
 * address through Config.getUrl before loading, so each call replaces the page shown.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.common.Config;

/**
 * 首页的促销详情页：在WebView中显示促销地址
 */
public class HomePagePromotionDetailEpp
{
	private WebView mWebView;

	public HomePagePromotionDetailEpp(Context context, ViewFlipper viewFlipper, String url, Handler handler)
	{
		mWebView = (WebView) viewFlipper.findViewById(R.id.wvPromotion);
	}

	public void setPageIndex(String url)
	{
		mWebView.loadUrl(Config.getUrl(url));
	}
}
