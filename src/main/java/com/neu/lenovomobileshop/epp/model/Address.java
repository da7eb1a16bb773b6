/*
 * Serializable record of one delivery address: an ID, the recipient's name, province, city, area
 * and detail line. JsonParser.parserObtainAddressesResponse fills all six fields from the JSON
 * keys of the same names, and being Serializable lets an Address be passed in an Intent or Bundle.
 */
package com.neu.lenovomobileshop.epp.model;

import java.io.Serializable;

public class Address implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string, just as the parser reads it with optString.
	 */
	private String addressID;
	private String name;
	private String province;
	private String city;
	private String area;
	private String addressDetail;

	public String getAddressID()
	{
		return addressID;
	}

	public void setAddressID(String addressID)
	{
		this.addressID = addressID;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getProvince()
	{
		return province;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getArea()
	{
		return area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public String getAddressDetail()
	{
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail)
	{
		this.addressDetail = addressDetail;
	}
}
