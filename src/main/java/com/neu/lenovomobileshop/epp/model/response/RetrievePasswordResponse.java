package com.neu.lenovomobileshop.epp.model.response;

/**
 * 找回密码：只有返回码和提示
 */
public class RetrievePasswordResponse extends Response
{
	private static RetrievePasswordResponse instance;

	public static RetrievePasswordResponse getRetrievePasswordInstance()
	{
		if (instance == null)
		{
			instance = new RetrievePasswordResponse();
		}
		return instance;
	}
}
