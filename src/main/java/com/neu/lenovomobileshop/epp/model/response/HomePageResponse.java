/*
 * getHomePageInstance hands out one shared instance, created on the first call.
 */
package com.neu.lenovomobileshop.epp.model.response;

import java.util.ArrayList;

/**
 * 首页数据：客服电话和促销广告（图片地址与促销页地址一一对应）
 */
public class HomePageResponse extends Response {
	private static HomePageResponse mHomePageResponse;

	private String phoneNum = "";
	/**
	 * Parallel lists: the picture at index i belongs to the page URL at the same index. JsonParser
	 * clears and refills both in the same loop.
	 */
	private ArrayList<String> bannerPicUrls = new ArrayList<String>();
	private ArrayList<String> bannerUrls = new ArrayList<String>();

	public static HomePageResponse getHomePageInstance() {
		if (mHomePageResponse == null) {
			mHomePageResponse = new HomePageResponse();
		}
		return mHomePageResponse;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public ArrayList<String> getBannerPicUrls() {
		return bannerPicUrls;
	}

	public ArrayList<String> getBannerUrls() {
		return bannerUrls;
	}
}
