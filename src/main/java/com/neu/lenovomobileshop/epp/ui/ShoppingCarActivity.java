/*
 * Cart screen. onResume rebuilds the rows and the item count from ShoppingCarUtil each time the
 * page comes to the front. The checkout button opens FillInOrdersActivity unless the cart is empty
 * or that page's static isOpen flag is set. Because onResume clears that flag, returning here
 * allows checkout again.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.Product;
import com.neu.lenovomobileshop.epp.utils.ShoppingCarUtil;

import java.util.ArrayList;

/**
 * 购物车：列出商品，去结算打开填写订单页
 */
public class ShoppingCarActivity extends BaseActivity
{
	private ListView mLstShoppingCar;
	private TextView mTxtCarTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_car);
		setupViews();
		setTitleText(R.string.shopping_car_title);
		setBtnVisibility(View.VISIBLE, View.INVISIBLE);
		setBtnText(R.string.title_btn_left, R.string.title_btn_right);
		mLstShoppingCar = (ListView) findViewById(R.id.lvShoppingCar);
		mTxtCarTotal = (TextView) findViewById(R.id.txtCarTotal);
		findViewById(R.id.btnCheckout).setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 回到购物车时填写订单页已不在前台
		FillInOrdersActivity.isOpen = false;
		ArrayList<String> lines = new ArrayList<String>();
		int count = 0;
		ArrayList<Product> products = ShoppingCarUtil.getShoppingCar();
		for (int i = 0; i < products.size(); i++)
		{
			Product p = products.get(i);
			lines.add(p.getProductName() + "  ￥" + p.getMemberPrice() + " x" + p.getProductNumber());
			// Counts units, not rows: two products with quantities 2 and 3 give 5.
			count += p.getProductNumber();
		}
		mLstShoppingCar.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
		mTxtCarTotal.setText("共" + count + "件商品");
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.btnCheckout)
		{
			if (ShoppingCarUtil.getProductCount() == 0)
			{
				showToast("购物车为空");
			} else if (!FillInOrdersActivity.isOpen)
			{
				startActivity(new Intent(this, FillInOrdersActivity.class));
			}
		}
	}

	@Override
	protected void onLeftBtnClick()
	{
		finish();
	}
}
