/*
 * getRetrievePasswordInstance hands out one shared response, created on the first call, holding
 * only the server's code and message.
 */
package com.neu.lenovomobileshop.epp.model.response;

/**
 * 找回密码：只有返回码和提示
 */
public class RetrievePasswordResponse extends Response {
	private static RetrievePasswordResponse mRetrievePasswordResponse;

	public static RetrievePasswordResponse getRetrievePasswordInstance() {
		if (mRetrievePasswordResponse == null) {
			mRetrievePasswordResponse = new RetrievePasswordResponse();
		}
		return mRetrievePasswordResponse;
	}
}
