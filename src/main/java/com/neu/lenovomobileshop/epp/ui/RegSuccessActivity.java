/*
 * Holds only two static flags, both false until other code sets them.
 */
package com.neu.lenovomobileshop.epp.ui;

/**
 * 注册成功页的标记：从注册成功页返回首页，或注册后快捷登录进入个人中心
 */
public class RegSuccessActivity extends BaseActivity
{
	public static boolean fromRegSuccessActivity = false;
	public static boolean isQuickLogin = false;
}
