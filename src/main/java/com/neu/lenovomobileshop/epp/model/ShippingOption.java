/*
 * Serializable holder for a shipping method's name, read through getMethodName.
 */
package com.neu.lenovomobileshop.epp.model;

import java.io.Serializable;

public class ShippingOption implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String methodName;

	public String getMethodName()
	{
		return methodName;
	}
}
