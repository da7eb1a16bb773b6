/*
 * Carries a login result: mail, user name, last login time, score, and collection and order counts
 * as strings, plus product lists for the shopping cart and the collection.
 * getThirdPartLoginInstance hands out one shared instance created on first call. The constructor
 * is public, so other code may still create separate instances. Code and message are written
 * through setCode and setResponseMsg.
 */
package com.neu.lenovomobileshop.epp.model.response;

import com.neu.lenovomobileshop.epp.model.Product;

import java.util.ArrayList;

public class ThirdPartLoginResponse extends Response {

	private static ThirdPartLoginResponse mLoginResponse;

	public static ThirdPartLoginResponse getThirdPartLoginInstance(){
		if (mLoginResponse == null)
			mLoginResponse = new ThirdPartLoginResponse();
		return mLoginResponse;
	}
    
    /**
     * @param aCode int The set return Code value.
     */
    public void setCode(int aCode) {
		this.mCode = aCode;
	}
    
    /**
     * @param aMessage String The set error message.
     */
    public void setResponseMsg(String aMessage) {
		this.mResponseMsg = aMessage;
	}
    
    
    /**
     * mail has no default, so getMail returns null until it is set, while the other string fields
     * start as empty strings.
     */
    private String mail;
	private String mUserName = "";
	private String lastLoginTime = "";
	private String score = "";
	private String collectionNum = "";
	private String orderNum = "";
	
	private ArrayList<Product> shoppingCart;
	private ArrayList<Product> collection;
	
    


	public String getMail() {
		return mail;
	}


	public void setMail(String mail) {
		this.mail = mail;
	}
	
	public  String getUserName() {
		return mUserName;
	}
	
	public void setUserName(String aUserName) {
		this.mUserName = aUserName;
	}
	
	public String getLastLoginTime() {
		return lastLoginTime;
	}


	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}


	public String getScore() {
		return score;
	}


	public void setScore(String score) {
		this.score = score;
	}


	public String getCollectionNum() {
		return collectionNum;
	}


	public void setCollectionNum(String collectionNum) {
		this.collectionNum = collectionNum;
	}


	public String getOrderNum() {
		return orderNum;
	}


	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}


	public ArrayList<Product> getShoppingCart() {
		return shoppingCart;
	}


	public void setShoppingCart(ArrayList<Product> shoppingCart) {
		this.shoppingCart = shoppingCart;
	}


	public ArrayList<Product> getCollection() {
		return collection;
	}


	public void setCollection(ArrayList<Product> collection) {
		this.collection = collection;
	}



	/**
	 * Both lists start empty rather than null, but setShoppingCart and setCollection store
	 * whatever they are given, including null.
	 */
	public ThirdPartLoginResponse() {
		shoppingCart = new ArrayList<Product>();
		collection = new ArrayList<Product>();
	}

}
