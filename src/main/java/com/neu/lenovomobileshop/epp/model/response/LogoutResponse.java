package com.neu.lenovomobileshop.epp.model.response;

/**
 * 注销：只有返回码和提示
 */
public class LogoutResponse extends Response
{
	private static LogoutResponse instance;

	public static LogoutResponse getUnregisterInstance()
	{
		if (instance == null)
		{
			instance = new LogoutResponse();
		}
		return instance;
	}
}
