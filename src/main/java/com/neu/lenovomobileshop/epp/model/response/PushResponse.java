/*
 * getPushResponseInstance hands out one shared instance, created on the first call, that holds the
 * latest push's text, jump type and ID.
 */
package com.neu.lenovomobileshop.epp.model.response;

/**
 * 商城信息推送
 */
public class PushResponse extends Response {
	private static PushResponse mPushResponse;

	private String content;
	/** 0新品 1限时抢购 2热销 3商品列表 4商品详情 */
	private int jumpType = -1;
	private long id;

	public static PushResponse getPushResponseInstance() {
		if (mPushResponse == null) {
			mPushResponse = new PushResponse();
		}
		return mPushResponse;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}
}
