/*
 * Builds the order-filling screen from the shopping cart and posts the finished order to the shop
 * server. On creation it sets up the title bar, binds views and click handlers, then loads the
 * cart products, spreads the user's inner-price balance over them, and shows the product list and
 * total. Address and coupon choices come back through onActivityResult and update the state
 * (aShippingAddress, aCoupon, usedCouponAmount, orderNum) that refreshTotalPrice and submitOrder
 * read. submitOrder posts a form with mHandler as the callback, and mHandler's message codes drive
 * the waiting dialog, the timeout reset, the move to the success page and the total refreshes
 * requested by the product adapter.
 */
package com.neu.lenovomobileshop.epp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neu.lenovomobileshop.epp.R;
import com.neu.lenovomobileshop.epp.common.Commons;
import com.neu.lenovomobileshop.epp.helpers.PreferencesService;
import com.neu.lenovomobileshop.epp.model.Address;
import com.neu.lenovomobileshop.epp.model.Coupon;
import com.neu.lenovomobileshop.epp.model.Product;
import com.neu.lenovomobileshop.epp.model.ShippingOption;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.model.jsonparser.JsonParser;
import com.neu.lenovomobileshop.epp.model.response.CommitOrderResponse;
import com.neu.lenovomobileshop.epp.model.response.HomePageResponse;
import com.neu.lenovomobileshop.epp.model.response.ObtainAddressesResponse;
import com.neu.lenovomobileshop.epp.ui.adapters.FillInOrdersAdapter;
import com.neu.lenovomobileshop.epp.ui.widgets.ScrollViewForListView;
import com.neu.lenovomobileshop.epp.utils.HttpsUtil;
import com.neu.lenovomobileshop.epp.utils.NetUtil;
import com.neu.lenovomobileshop.epp.utils.ShoppingCarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: FillInOrdersActivity
 * </p>
 * 
 * <p>
 * Description: 填写订单页
 * </p>
 */
public class FillInOrdersActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used as the context for toasts, the adapter, the calls
	 * and User lookups; onDestroy sets it back to null.
	 */
	private Context mContext;
	/**
     * 刷新订单总计价格
     */
    public static final int REFRESH_TOTAL_PRICE = 10;
    
	/*
	 * 控件实例
	 * */
	//收货地址
	private RelativeLayout mRlShippingAddress;
	//配送及支付方式
	private RelativeLayout mRlShippingMethod;
	//优惠券
	private RelativeLayout mRlCoupon;
	//商品列表
	private ScrollViewForListView mScrollViewForListView;
	//订单总计
	private TextView mTxtTotalPrice;
	//商品件数
	private TextView mTxtProductCount;
	//提交订单
	private Button mBtnSubmitOrders;
	//收货地址
	private TextView mTxtShippingName;
	private TextView mTxtShippingAddress;
	//优惠券
	private TextView mTxtCoupon;
	//删除优惠券
	private ImageView mImgCouponDelete;
	//发票
	private EditText mTxtInvoice;
    private TextView mEdtManagerCode;//客户经理推荐码
	//联系电话
	private Button mBtnPhone;
	/** 咨询 */
	private RelativeLayout rlConsulting;
	private LinearLayout rlConsultingEPP;
	private TextView mTxtPhoneNum;
	private Button mBtnCall;
    private View divid_line;
	//配送方式
	private TextView mTxtShippingMethod;
	
	/*
	 * 常量定义
	 * */
	/**页面启动跳转码*/
	private static final int REQUEST_CODE_FILLIN = 107;
	/**返回码（收货地址）*/
	private static final int RESULT_CODE_SHIPPING_ADDRESS = 108;
	/**返回码（配送方式）*/
	private static final int RESULT_CODE_SHIPPING_METHOD = 109;
	/**返回码（优惠券）*/
	private static final int RESULT_CODE_COUPON = 110;
	/**返回码（添加收货地址）*/
	private static final int RESULT_CODE_ADD_SHIPPING_ADDRESS_OK = 112;
	
	/*
	 * 订单实体
	 */
	//收货地址实体
	private Address aShippingAddress;
	//提交订单成功实体
	private CommitOrderResponse mCommitOrderResponse;
	//优惠券实体
	private Coupon aCoupon;
	//未使用的优惠券金额
	private int oldCouponAmount;
	//使用的优惠券金额
	private int usedCouponAmount;
	//配送方式
	private  String DeliveryMethod = "快递";
	//支付方式
	private  String ModeOfPayment = "支付宝";
	//优惠码对应的订单号
	private String orderNum = "";
	//获取收货地址实体
	private ObtainAddressesResponse mObtainAddressesResponse;
	//商品适配器
	private FillInOrdersAdapter mProductAdapter;
	//商品数据
	private ArrayList<Product> mProducts;
	
	//上一个页面停留不要点击到
    public static boolean isOpen = false;

	private int isCouponSupported = 0;
		
	/**
	 * Formats totals with exactly two decimals, so a total of 200 shows as "200.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * 功  能：覆写onCreate(Bundle savedInstanceState)方法
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_in_orders_activity);
		mContext = this;
        isOpen = true;
		// A shared response object from CommitOrderResponse; mHandler parses the server reply into
		// it and then reads mCode and the inner amount from it.
		mCommitOrderResponse = CommitOrderResponse.getCommitOrderInstance();
        // The order matters: views must be found in initViews before initEvent attaches listeners
        // and before initDatas writes the count and total into them.
        setupViews();
		initViews();
		initEvent();
		initDatas();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();		
	}
	
	/*
	 * 功  能：组装标题栏和显示布局
	 * @param 无
	 * @return 无
	 * */
	@Override
	protected void setupViews() {	
		super.setupViews();
		
		//设置标题栏
		setBtnVisibility(View.VISIBLE,View.INVISIBLE);
        // Only the left title button stays visible; onLeftBtnClick uses it to close the page.
        setTitleText(R.string.orders_txt_fill_in_orders);
		///设置按钮名称
		setBtnText(R.string.title_btn_left,R.string.title_btn_right);
	}
	
	/*
	 * 功  能：访问控件实例
	 * @param 无
	 * @return 无
	 * */
	private void initViews()
	{
        divid_line = findViewById(R.id.divid_line);
        rlConsulting = (RelativeLayout)findViewById(R.id.rlConsulting);
        rlConsultingEPP = (LinearLayout)findViewById(R.id.rlConsultingEPP);
        // The general consulting row is hidden, and the number below comes from the home page
        // response object.
        rlConsulting.setVisibility(View.GONE);
        mTxtPhoneNum = (TextView)findViewById(R.id.txtManagerNum);
        mTxtPhoneNum.setText(HomePageResponse.getHomePageInstance().getPhoneNum());
        mBtnCall = (Button)findViewById(R.id.btnCall);
        mBtnCall.setOnClickListener(this);
		mRlShippingAddress = (RelativeLayout)findViewById(R.id.rlShippingAddress);
		mRlShippingMethod = (RelativeLayout)findViewById(R.id.rlShippingMethod);
		mRlCoupon = (RelativeLayout)findViewById(R.id.rlCoupon);
		mScrollViewForListView = (ScrollViewForListView)findViewById(R.id.lstProduct);
		mTxtTotalPrice = (TextView)findViewById(R.id.txtTotalPayable);
		mTxtProductCount = (TextView)findViewById(R.id.txtProductCount);
		mBtnSubmitOrders = (Button)findViewById(R.id.btnSubmitOrders);
		mTxtShippingName = (TextView)findViewById(R.id.txtShippingName);
		mTxtShippingAddress = (TextView)findViewById(R.id.txtShippingAddress);
		mTxtCoupon = (TextView)findViewById(R.id.txtCoupon);
		mImgCouponDelete = (ImageView)findViewById(R.id.imgCouponDelete);
		mTxtInvoice = (EditText)findViewById(R.id.txtInvoice);
		mBtnPhone = (Button)findViewById(R.id.btnPhone);
		mTxtShippingMethod = (TextView)findViewById(R.id.txtShippingMethod); 
        mEdtManagerCode = (TextView)findViewById(R.id.edtAccountManagerCode);
	}
		
	/*
	 * 功  能：注册事件
	 * @param 无
	 * @return 无
	 * */
	private void initEvent()
	{
		// 收货地址
		mRlShippingAddress.setOnClickListener(this); 
		// 配送及支付
		mRlShippingMethod.setOnClickListener(this); 
		// 优惠券
		mRlCoupon.setOnClickListener(this);
		// 提交订单
		mBtnSubmitOrders.setOnClickListener(this);
		//删除优惠券
		mImgCouponDelete.setOnClickListener(this);
		//联系电话
		mBtnPhone.setOnClickListener(this);
	}
	
	/*
	 * 功  能：初始化数据
	 * @param 无
	 * @return 无
	 * */
	private void initDatas()
	{
		//收货地址选中项
        ShippingAddressActivity.checkIndex=0;
    	// Picks the first entry in the address list by default, then takes the products straight
    	// from the shared cart, so changes made here to a product's inner amount show up in the
    	// cart's objects too.
    	mProducts = ShoppingCarUtil.getShoppingCar();

        // This must run before the adapter is built and before refreshTotalPrice, because the
        // total subtracts each product's getInnerAmountInEditText, which is set here.
        calcOrderItemInnerAndInnerLeft(mProducts);

		mObtainAddressesResponse = ObtainAddressesResponse.getObtainAddressesInstance();
		
		//商品适配器
		mProductAdapter = new FillInOrdersAdapter(mContext, mProducts,0,mHandler);
		// Expects the clicked view's tag to hold its Integer position in the adapter, and opens
		// the goods details page for that product.
		mScrollViewForListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int aPosition = (Integer)v.getTag();
                Product aProduct = (Product) mProductAdapter.getItem(aPosition);
                Bundle aBundle = new Bundle();
                aBundle.putSerializable("Product", aProduct);
                startActivity(GoodsDetailsActivity.class, aBundle);
                onAnimation();
            }
        });
		mScrollViewForListView.setAdapter(mProductAdapter);
		//订单总计
        refreshTotalPrice(1);
	}

    /*
     * 按商品顺序用账户内部价余额抵扣，并记录剩余余额
     * */
    private void calcOrderItemInnerAndInnerLeft(ArrayList<Product> aProducts) {

        // Starts from the user's whole inner-price balance and hands it out to products in list
        // order. For example, with a balance of 50, product A (inner 20, quantity 2) needs 40, so
        // it gets 40 and 10 is left; product B (inner 15, quantity 1) needs 15 but only 10 is
        // left, so it gets 10 and the balance drops to 0. Any later product with a positive need
        // then gets 0. When the balance is 0 or less, or the list is null or empty, no product is
        // changed.
        int leftInnerAmount = User.getInstance(mContext).getInnerAmount();

        int maxInnerAmount = 0;
        if(aProducts!=null && aProducts.size()>0 && leftInnerAmount>0){
            for(int i=0;i<aProducts.size(); i++){
                maxInnerAmount = aProducts.get(i).getInnerAmount()*aProducts.get(i).getProductNumber();
                if(maxInnerAmount>0){
                    if(maxInnerAmount<=    leftInnerAmount){
                       leftInnerAmount = leftInnerAmount-maxInnerAmount;
                        aProducts.get(i).setInnerAmountInEditText(maxInnerAmount);
                    }else{
                        aProducts.get(i).setInnerAmountInEditText(leftInnerAmount);
                        leftInnerAmount = 0;
                    }

                    // The remaining balance is written back after every product with a positive
                    // need, so the User ends up holding what is left after the last one.
                    User.getInstance(mContext).setInnerLeft(leftInnerAmount);
                }
            }
        }
    }

    @Override
	protected void onLeftBtnClick() {
		super.onLeftBtnClick();
		onExit();
	}
	
	/*
	 * 功  能：事件
	 * @param View
	 * @return 无
	 * */
	@Override
	public void onClick(View v) {
		// The base class gets the click first, and then the switch handles this page's own views
		// by id.
		super.onClick(v);
		switch (v.getId())
		{
		//收货地址
		case R.id.rlShippingAddress:
			onStartActivityForResult(ShippingAddressActivity.class, REQUEST_CODE_FILLIN);
			break;
		//优惠券		
		case R.id.rlCoupon:
			onStartActivityForResult(CouponActivity.class, REQUEST_CODE_FILLIN);
			break;
			//删除优惠券
		case R.id.imgCouponDelete:
			// Removing the coupon clears the coupon and its order number, and puts back the amount
			// saved before the last coupon was chosen. It then recomputes the total in mode 1,
			// clears the coupon text and turns the coupon row's click back on, since choosing a
			// coupon turned it off.
			aCoupon = null;
			orderNum = "";
			usedCouponAmount = oldCouponAmount;
			refreshTotalPrice(1);
			mTxtCoupon.setText("");
			mImgCouponDelete.setBackgroundResource(R.drawable.image_coach_route_open);
			mRlCoupon.setOnClickListener(this);
			break;
			//联系电话
		case R.id.btnPhone:
            ShoppingCarUtil.call(mContext);
            onAnimation();

			break;
        case R.id.btnCall:
            ShoppingCarUtil.call(mContext);
            onAnimation();
            break;
			//提交订单		
		case R.id.btnSubmitOrders:
			submitOrder();
			break;	
		default:
			break;
		}
	}
	
	private void submitOrder()
	{
		// The checks run in order and stop at the first failure: network, then a filled-in address
		// line, then an invoice heading. The address line is only filled when aShippingAddress is
		// non-null, and this is what allows getAddressID to be called on it below.
		if(!NetUtil.isNetworkConnected(this))
        	Toast.makeText(mContext, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
        else if (mTxtShippingName.getText().length() == 0)
			Toast.makeText(mContext, getString(R.string.orders_no_address), Toast.LENGTH_LONG).show();
		else if (mTxtInvoice.getText().length() == 0)
			Toast.makeText(mContext, getString(R.string.orders_no_head), Toast.LENGTH_LONG).show();
		else{
            showWaitingDialog(R.string.append_loading);
            // Message -10 makes mHandler show the same waiting dialog again; message 100 closes it
            // after a 200 reply.
            mHandler.sendEmptyMessage(-10);
			HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("ShopType", "1");
			hashMap.put("Mail", User.getInstance(getApplicationContext()).getEmail());
			// An empty CouponCode means no coupon; OnWhichOrder below is empty in the same case.
			hashMap.put("CouponCode", ((aCoupon == null)?"":aCoupon.getCouponContent()));
			hashMap.put("AddressID", aShippingAddress.getAddressID());
			hashMap.put("DeliveryMethod", DeliveryMethod);
			hashMap.put("ModeOfPayment", ModeOfPayment);
			hashMap.put("BillHead", mTxtInvoice.getText().toString());
            hashMap.put("ManagerCode", mEdtManagerCode.getText().toString().trim());
            hashMap.put("OnWhichOrder", orderNum);

             int size;
			// ProductList is only added when the cart has products. Each entry holds the product
			// id, its quantity and the inner amount taken off it. If a JSONException happens, the
			// array keeps the entries added before it.
			if (mProducts != null && (size=mProducts.size()) != 0){
            JSONArray jsonArray = new JSONArray();
			try {
           for(int i=0;i<size;i++)
				{
					Product product = mProducts.get(i);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ProductID", product.getProductID());
					jsonObject.put("Quantity", product.getProductNumber());
                    jsonObject.put("InnerAmount",product.getInnerAmountInEditText());
                    jsonArray.put(jsonObject);				
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			hashMap.put("ProductList", jsonArray.toString());
		}
            // A 5-minute timeout for order creation; the handler's reply branches set it back to 30 s.
            HttpsUtil.mHttps_Time_Out=300000;
			// The reply comes back to mHandler as message 200 with the body in obj, or as 404, 500
			// or 1000 on failure.
			NetUtil.getNetInfoByPost("https://shop.example/index.php/openapi/mobile.order.order/create_order",hashMap, mHandler);
            Log.d("ZHLS","提交订单入参："+hashMap.toString());
		}		
	}

    private void setLocalInnerAmount(){
        PreferencesService preferencesService = PreferencesService
                .getInstance(getApplicationContext());
        // Stores the balance from the reply both in preferences, as a string, and in the User
        // object, so it survives a restart.
        preferencesService.setString("InnerAmount",mCommitOrderResponse.getInnerAmount()+"");
        User.getInstance(getApplicationContext()).setInnerAmount(mCommitOrderResponse.getInnerAmount());
    }
    /**
     * Mode 0 subtracts the coupon, mode 1 adds usedCouponAmount, and any other value applies no
     * coupon change. The adapter refresh passes 0 while a coupon is applied, so the total keeps the
     * coupon, and -1 otherwise.
     */
    private void refreshTotalPrice(int useORunuseCoupon) {
    	// Each product adds quantity × (member price + inner amount) and then subtracts the inner
    	// amount taken off it. For example, a member price of "100.00", an inner amount of 20, a
    	// quantity of 2 and 40 taken off gives 2 × 120 − 40 = 200. The member price is parsed as a
    	// double, so text that is not a number throws here.
    	int aProductCount = 0;
    	double aTotalPrice = 0;
		for(int i=0;i<mProducts.size();i++){
			Product aProduct = mProducts.get(i);
			// Counts products that return 1 from isFavorable; the coupon row below is hidden only
			// while this count is 0.
			if (aProduct.isFavorable() == 1)
				isCouponSupported = isCouponSupported + 1;
			aProductCount = aProductCount + aProduct.getProductNumber();
			aTotalPrice = aTotalPrice + aProduct.getProductNumber()
                    * (Double.parseDouble(aProduct.getMemberPrice())+aProduct.getInnerAmount());
            aTotalPrice = aTotalPrice-aProduct.getInnerAmountInEditText();
		}
        switch(useORunuseCoupon) {
            case 0:
                aTotalPrice = aTotalPrice - usedCouponAmount;
                break;
            case 1:
                aTotalPrice = aTotalPrice + usedCouponAmount;
                break;
        }

        // Gifts are counted by ShoppingCarUtil and shown next to the count, so 3 items with 1 gift
        // show "3件 (赠品1件)".
        int giftCount=ShoppingCarUtil.CalcGifts(mProducts);
        
		mTxtProductCount.setText(aProductCount+"件 (赠品"+giftCount+"件)");
		if(useORunuseCoupon==0){
			// In mode 0 the label also shows the coupon discount, for example "￥180.00元(优惠20元)".
			mTxtTotalPrice.setText("￥"+df.format(aTotalPrice)+"元(优惠"+usedCouponAmount+"元)");
		}else
		{
			mTxtTotalPrice.setText("￥"+df.format(aTotalPrice)+"元");
		}
		if(isCouponSupported == 0){
			mRlCoupon.setVisibility(View.GONE);
            divid_line.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 功  能：带返回值的跳转指定页
	 * @param aClass跳转目标页 aRequestCode请求码
	 * @return 无
	 * */
	private void onStartActivityForResult(Class<?> aClass,int aRequestCode)
	{
		Intent aIntent = new Intent(this,aClass);
		// Every caller passes REQUEST_CODE_FILLIN, so the current address id, or an empty string
		// when no address is chosen, is always sent to the page being opened.
		if(aRequestCode == REQUEST_CODE_FILLIN) {
            String addressID = "";
            if(aShippingAddress!=null)
                addressID = aShippingAddress.getAddressID();
            aIntent.putExtra("AddressID", addressID);
        }
		this.startActivityForResult(aIntent,aRequestCode);
	}
	
	/*
	 * 功  能：处理跳转页面的返回结果
	 * @param requestCode请求码 resultCode返回码 data返回数据
	 * @return 无
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for REQUEST_CODE_FILLIN are handled, and which case runs depends on the
		// result code set by the page that returns.
		if(requestCode == REQUEST_CODE_FILLIN)
			switch (resultCode)
			{
			case RESULT_CODE_ADD_SHIPPING_ADDRESS_OK:
				aShippingAddress = (Address)data.getExtras().getSerializable("addShippingAddress");
				setAddressNameOnPage();
				break;
			case RESULT_CODE_SHIPPING_ADDRESS:
				if (data != null) {
					aShippingAddress = (Address) data.getExtras().getSerializable("fillInOrder");
					setAddressNameOnPage();
				}
				break;
				//配送方式
			case RESULT_CODE_SHIPPING_METHOD:
				//选择配送方式返回
				ShippingOption aShippingOption = (ShippingOption)data.getExtras().getSerializable("fillInOrder");
				mTxtShippingMethod.setText(aShippingOption.getMethodName());
				break;
				//优惠券
			case RESULT_CODE_COUPON:
				if (data != null) {
					aCoupon = (Coupon) data.getExtras().getSerializable("fillInOrder");
					if(aCoupon != null){
						mTxtCoupon.setText(aCoupon.getCouponContent());
						mImgCouponDelete.setBackgroundResource(R.drawable.del_coupon_selector);
					}
					// The previous coupon amount is saved first, so removing the coupon can put it
					// back. A missing CouponAmount extra counts as 0.
					oldCouponAmount = usedCouponAmount;
					usedCouponAmount = data.getIntExtra("CouponAmount", 0);
					// The order number bound to the coupon is sent as OnWhichOrder on submit. It
					// is empty while no coupon is chosen; deleting the coupon empties it again.
					orderNum = data.getStringExtra("OrderNum");
					refreshTotalPrice(0);
					// The coupon row stops responding while a coupon is applied, until the delete
					// icon turns it back on.
					mRlCoupon.setOnClickListener(null);
				}
				break;	
			}
	}
	
	private void setAddressNameOnPage()
	{
		// Writes the name and the full address joined into one line. It also puts the name in as
		// the default invoice heading, with the cursor at its end, so the invoice check in
		// submitOrder passes unless the user clears it.
		if(aShippingAddress!=null)
		{
			String aName = aShippingAddress.getName();
			//收货地址
			mTxtShippingName.setText(aName+" "+aShippingAddress.getProvince()+
			aShippingAddress.getCity()+aShippingAddress.getArea()+aShippingAddress.getAddressDetail());
			//发票
			mTxtInvoice.setText(aName);
			mTxtInvoice.setSelection(aName.length());
		}
	}
	
	/*
	 * 功  能：退出
	 * @param 无
	 * @return 无
	 * */
	private void onExit()
	{
		
		// Closes the page and plays the slide transition; the back key and the left title button
		// both come here.
		this.finish();
		onAnimation();
	}
	
	private void onAnimation() {
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}	
	
	/*
	 * 功  能：监测按键退出
	 * @param 无
	 * @return 无
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			//退出
			onExit();
			
			// Returning true uses up the back key, so the default finish does not run and the
			// custom transition is used instead.
			return true;
		}
			
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy()
	{
        super.onDestroy();
		// Drops the references to the context, the products, the views and the adapter when the
		// page is destroyed.
		mContext = null;
		mProducts = null;
		mRlShippingAddress = null;
		mRlShippingMethod = null;
		mRlCoupon = null;
		mScrollViewForListView = null;
		mTxtTotalPrice = null;
		mTxtProductCount = null;
		mBtnSubmitOrders = null;
		mTxtShippingName = null;
		mTxtShippingAddress = null;
		mTxtCoupon = null;
		mImgCouponDelete = null;
		mTxtInvoice = null;
		mBtnPhone = null;
		mTxtShippingMethod = null;
		mProductAdapter = null;

	}

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Puts back the normal 30 s timeout after the 300 s one set for order
                    // submission; the 404, 500 and 1000 branches restore it too.
                    HttpsUtil.mHttps_Time_Out =30000;
                    // The reply body is parsed into the shared response object, and message 100 is
                    // queued to close the waiting dialog whatever the result.
                    JsonParser.parserCommitOrderResponse(mCommitOrderResponse, (String) msg.obj);
                    mHandler.sendEmptyMessage(100);
                    Log.d("ZHLS", "提交订单返回：" + msg.obj);
                    // Code 201 means the order was created. The cart tab badge is hidden, the
                    // submitted page is opened, the cart is cleared, the returned inner-price
                    // balance is stored, and this page closes. Any other code only shows the
                    // server's message.
                    if (mCommitOrderResponse.mCode == 201) {
                        if (Commons.TXT_SHOPPING_CAR_TAB_MSG != null)
                            Commons.TXT_SHOPPING_CAR_TAB_MSG.setVisibility(View.GONE);
                        startActivity(new Intent(getApplicationContext(), OrdersSubmittedActivity.class));
                        // 清空购物车
                        ShoppingCarUtil.clear();
                        //更新本地缓存帐户内部价余额
                        User.getInstance(mContext).setInnerAmount(mCommitOrderResponse.getInnerAmount());
                        // This sets the User balance again and also saves it to preferences.
                        setLocalInnerAmount();
                        onExit();
                    } else {
                        showToast(mCommitOrderResponse.mResponseMsg);
                    }
                    break;
                case -10:
                    showWaitingDialog(R.string.append_loading);
                    break;
                case 100:
                    dismissWaitingDialog();
                    break;
                case 404:// 服务器连接错误
                    HttpsUtil.mHttps_Time_Out =30000;
                    dismissWaitingDialog();
                    showToast(R.string.url_not_exist);
                    break;
                case 500:// 服务器内部异常
                    HttpsUtil.mHttps_Time_Out =30000;
                    dismissWaitingDialog();
                    showToast(R.string.os_internal_error);
                    break;
                case 1000://请求超时
                    HttpsUtil.mHttps_Time_Out =30000;
                    dismissWaitingDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.time_out), Toast.LENGTH_LONG).show();
                    break;
                case REFRESH_TOTAL_PRICE:// 监控商品，判断是否需要刷新总价
                    // Sent by the product adapter through the handler passed to it when product
                    // rows change.
                    refreshTotalPrice(aCoupon == null ? -1 : 0);

                    //购物车商品列表
                    mScrollViewForListView.removeAllViews();
                    // Removing all rows and setting the adapter again rebuilds the list, so the
                    // rows show the updated product data.
                    mScrollViewForListView.setAdapter(mProductAdapter);
                    break;
            }
        }
    };


}
