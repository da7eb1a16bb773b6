/*
 * getCommitOrderInstance hands out one shared CommitOrderResponse, created on the first call, so
 * each parse overwrites the same inner balance.
 */
package com.neu.lenovomobileshop.epp.model.response;

/**
 * 提交订单：成功时带回账户新的内部价余额
 */
public class CommitOrderResponse extends Response {
	private static CommitOrderResponse mCommitOrderResponse;

	private int innerAmount;

	/**
	 * Not synchronized; the instance is created lazily on the first call.
	 */
	public static CommitOrderResponse getCommitOrderInstance() {
		if (mCommitOrderResponse == null) {
			mCommitOrderResponse = new CommitOrderResponse();
		}
		return mCommitOrderResponse;
	}

	public int getInnerAmount() {
		return innerAmount;
	}

	public void setInnerAmount(int innerAmount) {
		this.innerAmount = innerAmount;
	}
}
