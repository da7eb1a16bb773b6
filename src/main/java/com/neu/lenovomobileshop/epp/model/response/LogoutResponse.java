/*
 * getUnregisterInstance hands out one shared response, created on the first call, holding only the
 * code and message.
 */
package com.neu.lenovomobileshop.epp.model.response;

/**
 * 注销：只有返回码和提示
 */
public class LogoutResponse extends Response {
	private static LogoutResponse mLogoutResponse;

	public static LogoutResponse getUnregisterInstance() {
		if (mLogoutResponse == null) {
			mLogoutResponse = new LogoutResponse();
		}
		return mLogoutResponse;
	}
}
