/*
 * Plain public fields that JsonParser writes directly; subclasses add each endpoint's payload.
 */
package com.neu.lenovomobileshop.epp.model.response;

/**
 * 所有接口返回的公共部分：mCode为201时请求成功，mResponseMsg为服务器的提示
 */
public class Response {
	public int mCode;
	public String mResponseMsg;
}
