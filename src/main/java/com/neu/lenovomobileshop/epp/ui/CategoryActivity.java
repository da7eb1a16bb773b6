/*
 * Category screen with two pages in a ViewFlipper. FirstCategory and ThirdCategory share mHandler
 * and post messages to it, which switch pages, open product lists, toggle the title's left button
 * and show the waiting dialog. The static fields are shared with those helpers. currentPage
 * decides what the left button and the Back key do.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.neu.lenovomobileshop.epp.R;

/**
 * 商品分类：ViewFlipper中第0页为一、二级分类（FirstCategory），第1页为三级分类（ThirdCategory）
 */
public class CategoryActivity extends BaseActivity
{
	/** 商品列表的标题 */
	public static String goodsListTitle;
	/** 1 从三级分类进入商品列表，-1 从一、二级分类进入 */
	public static int fromThirdCategory;
	/**
	 * Shown as the title when the handler switches to the third-level page.
	 */
	public static String thirdCategoryTitle;
	/** 1 正在显示三级分类 */
	public static int currentPage = 0;

	private ViewFlipper mViewFlipper;
	private FirstCategory mFirstCategory;
	private ThirdCategory mThirdCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		setupViews();
		mViewFlipper = (ViewFlipper) findViewById(R.id.vfCategory);
		// Runs before the helpers are built; the null check in showFirstPage keeps the left button
		// hidden at this point.
		showFirstPage();
		// Both helpers report back through the same handler, which must exist before this line; it
		// does, since field initializers run before onCreate.
		mFirstCategory = new FirstCategory(this, mViewFlipper, mHandler);
		mThirdCategory = new ThirdCategory(this, mViewFlipper, mHandler);
	}

	private void showFirstPage()
	{
		currentPage = 0;
		mViewFlipper.setDisplayedChild(0);
		setTitleText(R.string.category_title);
		// The left button shows only while the second-level panel is open, that is while
		// mIfRightViewShowing is 1.
		boolean panelShowing = mFirstCategory != null && mFirstCategory.mCategoryWidget.mIfRightViewShowing == 1;
		setBtnVisibility(panelShowing ? View.VISIBLE : View.INVISIBLE, View.INVISIBLE);
	}

	/**
	 * 三级分类页返回一级分类页；一级分类页上收起二级分类面板
	 */
	@Override
	protected void onLeftBtnClick()
	{
		if (currentPage == 1)
		{
			showFirstPage();
		} else if (mFirstCategory.mCategoryWidget.mIfRightViewShowing == 1)
		{
			mFirstCategory.mCategoryWidget.snapToRight();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (currentPage == 1)
			{
				showFirstPage();
			} else
			{
				// On the first page, Back switches to the home tab instead of closing this
				// activity.
				TabBarActivity.mRadioGroup.check(R.id.rdHomePage);
			}
			// Back is always consumed here, so the system never finishes this activity from this
			// key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * -10/100 显示/关闭等待框，1 显示obj（二级分类ID）的三级分类，2 打开obj（分类ID）的商品列表，
	 * 0/-20 二级分类面板滑入/滑出
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case -10:
				showWaitingDialog(R.string.append_loading);
				break;
			case 100:
				dismissWaitingDialog();
				break;
			case 1:
				currentPage = 1;
				mViewFlipper.setDisplayedChild(1);
				setTitleText(thirdCategoryTitle);
				setBtnVisibility(View.VISIBLE, View.INVISIBLE);
				// msg.obj must be a Long here; any other type throws ClassCastException.
				mThirdCategory.fillDatas((Long) msg.obj);
				break;
			case 2:
				// The ID is passed as a string extra, e.g. a Long 12 becomes "12".
				startActivity(new Intent(CategoryActivity.this, ProductListActivity.class)
						.putExtra("CategoryID", String.valueOf(msg.obj)).putExtra("title", goodsListTitle));
				break;
			case 0:
				setBtnVisibility(View.VISIBLE, View.INVISIBLE);
				break;
			case -20:
				setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
				break;
			}
		}
	};
}
