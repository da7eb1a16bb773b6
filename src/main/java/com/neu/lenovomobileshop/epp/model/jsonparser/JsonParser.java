/*
 * Turns server JSON strings into the response objects passed in. Every public method first goes
 * through parserResponse, which sets the code and message, and then reads the payload only when
 * the code is 201. Missing keys fall back to opt defaults ("", 0 or the given value). Some methods
 * clear their target lists before checking the code and some only on success, so on failure a
 * response may keep earlier data.
 */
package com.neu.lenovomobileshop.epp.model.jsonparser;

import com.neu.lenovomobileshop.epp.model.Address;
import com.neu.lenovomobileshop.epp.model.FirstSecondCategory;
import com.neu.lenovomobileshop.epp.model.Product;
import com.neu.lenovomobileshop.epp.model.Subject;
import com.neu.lenovomobileshop.epp.model.ThirdCategory;
import com.neu.lenovomobileshop.epp.model.response.CheckNewVersionResponse;
import com.neu.lenovomobileshop.epp.model.response.CommitOrderResponse;
import com.neu.lenovomobileshop.epp.model.response.FirstSecondCategoryResponse;
import com.neu.lenovomobileshop.epp.model.response.HomePageResponse;
import com.neu.lenovomobileshop.epp.model.response.ObtainAddressesResponse;
import com.neu.lenovomobileshop.epp.model.response.PushResponse;
import com.neu.lenovomobileshop.epp.model.response.Response;
import com.neu.lenovomobileshop.epp.model.response.SubjectResponse;
import com.neu.lenovomobileshop.epp.model.response.ThirdCategoryResponse;
import com.neu.lenovomobileshop.epp.model.response.ThirdPartLoginResponse;
import com.neu.lenovomobileshop.epp.model.response.UseCouponResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的JSON。所有接口的返回格式相同：{"Code":201,"Message":"...","Data":...}
 */
public class JsonParser
{
	/**
	 * 读出返回码和提示，返回整个JSON对象；格式错误时返回null
	 */
	private static JSONObject parserResponse(Response aResponse, String aJson)
	{
		// A missing or non-integer Code throws JSONException like malformed text does, so it is
		// caught below; Message is optional and becomes "" when absent.
		try
		{
			JSONObject root = new JSONObject(aJson);
			aResponse.mCode = root.getInt("Code");
			aResponse.mResponseMsg = root.optString("Message");
			return root;
		} catch (JSONException e)
		{
			// Code 0 marks text that could not be parsed, as opposed to any code the server sent.
			aResponse.mCode = 0;
			aResponse.mResponseMsg = "数据格式错误";
			return null;
		}
	}

	private static JSONObject data(Response aResponse, String aJson)
	{
		JSONObject root = parserResponse(aResponse, aJson);
		// Any code other than 201, or a Data value that is not an object, yields null, so callers
		// skip filling the payload.
		return root == null || aResponse.mCode != 201 ? null : root.optJSONObject("Data");
	}

	private static JSONArray dataArray(Response aResponse, String aJson)
	{
		JSONObject root = parserResponse(aResponse, aJson);
		return root == null || aResponse.mCode != 201 ? null : root.optJSONArray("Data");
	}

	public static void parserPushResponse(PushResponse aResponse, String aJson)
	{
		JSONObject data = data(aResponse, aJson);
		// Reset before parsing, so a failed or malformed reply leaves -1 (no jump) rather than the
		// previous message's type.
		aResponse.setJumpType(-1);
		if (data != null)
		{
			aResponse.setContent(data.optString("Content"));
			aResponse.setJumpType(data.optInt("JumpType", -1));
			aResponse.setID(data.optLong("ID"));
		}
	}

	public static void parserHomePageResponse(HomePageResponse aResponse, String aJson)
	{
		JSONObject data = data(aResponse, aJson);
		if (data != null)
		{
			aResponse.setPhoneNum(data.optString("PhoneNum"));
			// Cleared only on success, so a failed reload keeps the earlier banners. Both lists
			// are filled in the same loop, so index i of one pairs with index i of the other.
			aResponse.getBannerPicUrls().clear();
			aResponse.getBannerUrls().clear();
			JSONArray banners = data.optJSONArray("Banners");
			if (banners != null)
			{
				for (int i = 0; i < banners.length(); i++)
				{
					JSONObject banner = banners.optJSONObject(i);
					aResponse.getBannerPicUrls().add(banner.optString("PicUrl"));
					aResponse.getBannerUrls().add(banner.optString("Url"));
				}
			}
		}
	}

	public static void parserSubjectResponse(SubjectResponse aResponse, String aJson)
	{
		JSONArray data = dataArray(aResponse, aJson);
		// A fresh list replaces the previous one on every call, so a failed reply leaves an empty
		// list.
		ArrayList<Subject> subjects = new ArrayList<Subject>();
		if (data != null)
		{
			for (int i = 0; i < data.length(); i++)
			{
				JSONObject item = data.optJSONObject(i);
				Subject subject = new Subject();
				subject.setName(item.optString("ProductName"));
				subject.setPrice(item.optString("MemberPrice"));
				subjects.add(subject);
			}
		}
		aResponse.setSubject(subjects);
	}

	public static void parserFirstSecondCategoryResponse(FirstSecondCategoryResponse aResponse, String aJson)
	{
		JSONArray data = dataArray(aResponse, aJson);
		if (data != null)
		{
			// Cleared in place rather than replaced, so any holder of this list sees the new
			// contents; on failure the old categories stay.
			aResponse.getFirstSecondCategories().clear();
			parserCategories(data, aResponse.getFirstSecondCategories());
		}
	}

	/**
	 * Recursive: for [{"CategoryID":1,"SubCategory":[{"CategoryID":2}]}] it adds one category with
	 * ID 1, whose subCategory list holds one child with ID 2.
	 */
	private static void parserCategories(JSONArray aArray, ArrayList<FirstSecondCategory> aCategories)
	{
		for (int i = 0; i < aArray.length(); i++)
		{
			JSONObject item = aArray.optJSONObject(i);
			FirstSecondCategory category = new FirstSecondCategory();
			category.setCategoryId(item.optLong("CategoryID"));
			category.setCategoryName(item.optString("CategoryName"));
			category.setContainSubs(item.optInt("ContainSubs"));
			JSONArray subs = item.optJSONArray("SubCategory");
			if (subs != null)
			{
				parserCategories(subs, category.getSubCategory());
			}
			aCategories.add(category);
		}
	}

	public static void parserThirdCategoryResponse(ThirdCategoryResponse aResponse, String aJson)
	{
		JSONArray data = dataArray(aResponse, aJson);
		// Unlike the first and second levels, this list is cleared before the code check, so a
		// failed reply empties it.
		aResponse.getCategories().clear();
		if (data != null)
		{
			for (int i = 0; i < data.length(); i++)
			{
				JSONObject item = data.optJSONObject(i);
				ThirdCategory category = new ThirdCategory();
				category.setCategoryId(item.optLong("CategoryID"));
				category.setCategoryName(item.optString("CategoryName"));
				category.setCategoryPicUrl(item.optString("CategoryPicUrl"));
				category.setProductListUrl(item.optString("ProductListUrl"));
				aResponse.getCategories().add(category);
			}
		}
	}

	public static void parserThirdPartLoginResponse(ThirdPartLoginResponse aResponse, String aJson)
	{
		JSONObject data = data(aResponse, aJson);
		if (data != null)
		{
			aResponse.setMail(data.optString("Mail"));
			aResponse.setUserName(data.optString("UserName"));
			// 内购用户的积分即内部价余额
			aResponse.setScore(data.optString("InnerAmount"));
			// parserProducts returns an empty list when the array is missing, so the cart and
			// collection are never null after a successful reply.
			aResponse.setShoppingCart(parserProducts(data.optJSONArray("ShoppingCart")));
			aResponse.setCollection(parserProducts(data.optJSONArray("Collection")));
		}
	}

	/**
	 * Builds a new list on each call and returns it empty for a null array; MemberPrice defaults
	 * to "0", ProductNumber to 1 and the other numbers to 0.
	 */
	public static ArrayList<Product> parserProducts(JSONArray aArray)
	{
		ArrayList<Product> products = new ArrayList<Product>();
		if (aArray != null)
		{
			for (int i = 0; i < aArray.length(); i++)
			{
				JSONObject item = aArray.optJSONObject(i);
				Product product = new Product();
				product.setProductID(item.optLong("ProductID"));
				product.setProductName(item.optString("ProductName"));
				product.setMemberPrice(item.optString("MemberPrice", "0"));
				product.setInnerAmount(item.optInt("InnerAmount"));
				product.setProductNumber(item.optInt("ProductNumber", 1));
				product.setFavorable(item.optInt("IsFavorable"));
				product.setGiftNumber(item.optInt("GiftNumber"));
				products.add(product);
			}
		}
		return products;
	}

	/**
	 * Logout and password retrieval carry no payload, so only the code and message are read.
	 */
	public static void parserLogoutResponse(Response aResponse, String aJson)
	{
		parserResponse(aResponse, aJson);
	}

	public static void parserRetrievePassword(Response aResponse, String aJson)
	{
		parserResponse(aResponse, aJson);
	}

	public static void parserCheckNewVersionResponse(CheckNewVersionResponse aResponse, String aJson)
	{
		JSONObject data = data(aResponse, aJson);
		if (data != null)
		{
			aResponse.setVersionCode(data.optString("VersionCode"));
			aResponse.setDownloadUrl(data.optString("DownloadUrl"));
		}
	}

	public static void parserObtainAddressesResponse(ObtainAddressesResponse aResponse, String aJson)
	{
		JSONArray data = dataArray(aResponse, aJson);
		aResponse.getAddresses().clear();
		if (data != null)
		{
			for (int i = 0; i < data.length(); i++)
			{
				JSONObject item = data.optJSONObject(i);
				Address address = new Address();
				address.setAddressID(item.optString("AddressID"));
				address.setName(item.optString("Name"));
				address.setProvince(item.optString("Province"));
				address.setCity(item.optString("City"));
				address.setArea(item.optString("Area"));
				address.setAddressDetail(item.optString("AddressDetail"));
				aResponse.getAddresses().add(address);
			}
		}
	}

	public static void parserUseCouponResponse(UseCouponResponse aResponse, String aJson)
	{
		JSONObject data = data(aResponse, aJson);
		// Availability is false whenever the reply failed or was malformed, so a stale true from
		// an earlier call cannot survive.
		aResponse.setAvailable(data != null && data.optBoolean("Available"));
		if (data != null)
		{
			// Amount and order number change only on success; otherwise they keep their previous
			// values.
			aResponse.setPreferentialAmount(data.optInt("PreferentialAmount"));
			aResponse.setOnWhichOrder(data.optString("OnWhichOrder"));
		}
	}

	public static void parserCommitOrderResponse(CommitOrderResponse aResponse, String aJson)
	{
		JSONObject data = data(aResponse, aJson);
		if (data != null)
		{
			// Only the new inner balance is read from a successful order reply.
			aResponse.setInnerAmount(data.optInt("InnerAmount"));
		}
	}
}
