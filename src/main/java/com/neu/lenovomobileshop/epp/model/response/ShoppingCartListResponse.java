package com.neu.lenovomobileshop.epp.model.response;

import com.neu.lenovomobileshop.epp.model.Product;

import java.util.ArrayList;

/**
 * Shopping cart content response.
 */
public class ShoppingCartListResponse extends Response{

	/**
	 * Single shared instance handed out by getShoppingCartListInstance, so every caller reads and
	 * writes the same cart state.
	 */
	private static ShoppingCartListResponse mCartListResponse;

	private int leftInnerAmount = 0;
	 /**
     * Constructor class.
     */
	private ShoppingCartListResponse() {
		
		this.mCode = 1;
		this.mResponseMsg = "获取购物车内容response假数据";
		mProducts = new ArrayList<Product>();
	}

	public int getLeftInnerAmount() {
		return leftInnerAmount;
	}

	/**
	 * Negative amounts are clamped to 0, so getLeftInnerAmount never returns a negative value; for
	 * example -5 is stored as 0.
	 */
	public void setLeftInnerAmount(int leftInnerAmount) {
		if (leftInnerAmount < 0) {
			this.leftInnerAmount = 0;
		}
		else
			this.leftInnerAmount = leftInnerAmount;
			
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static ShoppingCartListResponse getShoppingCartListInstance(){
		if (mCartListResponse == null)
			mCartListResponse = new ShoppingCartListResponse();
		return mCartListResponse;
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
     * Products in the cart.
     */
    private ArrayList<Product> mProducts;



	/**
	 * @return ArrayList<Product> The get product information.
	 */
	public ArrayList<Product> getProducts() {
		return mProducts;
	}

	/**
	 * @param aProducts ArrayList<Product> The set product information.
	 */
	public void setProducts(ArrayList<Product> aProducts) {
		this.mProducts = aProducts;
	}

}
