/*
 * getObtainAddressesInstance hands out one shared instance, created on the first call.
 */
package com.neu.lenovomobileshop.epp.model.response;

import com.neu.lenovomobileshop.epp.model.Address;

import java.util.ArrayList;

/**
 * 用户的收货地址
 */
public class ObtainAddressesResponse extends Response {
	private static ObtainAddressesResponse mObtainAddressesResponse;

	/**
	 * Refilled in place by JsonParser, which clears it even when the request fails.
	 */
	private ArrayList<Address> mAddresses = new ArrayList<Address>();

	public static ObtainAddressesResponse getObtainAddressesInstance() {
		if (mObtainAddressesResponse == null) {
			mObtainAddressesResponse = new ObtainAddressesResponse();
		}
		return mObtainAddressesResponse;
	}

	public ArrayList<Address> getAddresses() {
		return mAddresses;
	}
}
