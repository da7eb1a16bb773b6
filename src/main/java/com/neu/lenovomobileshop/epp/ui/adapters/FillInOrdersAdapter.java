/*
 * Order-form row adapter. getView inflates a new row, tags it with its position and shows name,
 * member price, quantity and the product's current deduction. The deduction field is editable only
 * when mType is 0. Its TextWatcher parses the entry, caps it at per-unit inner amount times
 * quantity and stores it on the Product. It then posts REFRESH_TOTAL_PRICE when the stored value
 * or the shown text differs from the result.
 */
package com.neu.lenovomobileshop.epp.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.model.Product;
import com.neu.lenovomobileshop.epp.ui.FillInOrdersActivity;

import java.util.ArrayList;

/**
 * 填写订单页的商品行：名称、价格、数量和可修改的内部价抵扣金额。
 * 每行的tag为它的位置；修改抵扣金额（不超过每件内部价乘以数量）后通知页面刷新总价
 */
public class FillInOrdersAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<Product> mProducts;
	/** 0 填写订单，抵扣金额可修改 */
	private int mType;
	private Handler mHandler;

	public FillInOrdersAdapter(Context context, ArrayList<Product> products, int type, Handler handler)
	{
		mContext = context;
		mProducts = products;
		mType = type;
		mHandler = handler;
	}

	@Override
	public int getCount()
	{
		return mProducts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mProducts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated each time instead of reusing convertView, so each EditText carries
		// a single watcher bound to one product.
		View row = LayoutInflater.from(mContext).inflate(R.layout.fill_in_orders_item, parent, false);
		row.setTag(Integer.valueOf(position));
		final Product product = mProducts.get(position);
		((TextView) row.findViewById(R.id.txtProductName)).setText(product.getProductName());
		((TextView) row.findViewById(R.id.txtProductPrice)).setText("￥" + product.getMemberPrice());
		((TextView) row.findViewById(R.id.txtProductNumber)).setText(" x" + product.getProductNumber());
		EditText edtInnerAmount = (EditText) row.findViewById(R.id.edtInnerAmount);
		edtInnerAmount.setText(String.valueOf(product.getInnerAmountInEditText()));
		edtInnerAmount.setEnabled(mType == 0);
		edtInnerAmount.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void afterTextChanged(Editable s)
			{
				int amount = 0;
				try
				{
					// Empty or non-numeric text, such as a cleared field, counts as 0.
					amount = Integer.parseInt(s.toString());
				} catch (NumberFormatException e)
				{
				}
				// Example: inner amount 50 and quantity 2 give a cap of 100, so typing 150 stores
				// 100.
				amount = Math.min(amount, product.getInnerAmount() * product.getProductNumber());
				int old = product.getInnerAmountInEditText();
				product.setInnerAmountInEditText(amount);
				// 金额变化或被截到上限时刷新总价和各行
				if (amount != old || !s.toString().equals(String.valueOf(amount)))
				{
					// Typing 150 when 100 is already stored keeps the value at 100, but the text
					// differs, so a refresh still fires and the rows are redrawn.
					mHandler.sendEmptyMessage(FillInOrdersActivity.REFRESH_TOTAL_PRICE);
				}
			}
		});
		return row;
	}
}
