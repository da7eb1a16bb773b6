/*
 * Walks the order form, FillInOrdersActivity, through login, cart, address and coupon pickers,
 * inner-amount edits and submission against the stub server. checkout() logs in and calls
 * toPage(), which sets the page field, so it must run before any helper that reads the page. Each
 * picker is opened by open(), which returns the intent the page asked a result for. The test
 * launches that picker itself, and back() hands the picker's result code and intent back to the
 * page, standing in for framework result delivery. Totals and labels are read straight from the
 * page's views after await has idled the main looper.
 */
package com.neu.lenovomobileshop.epp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.neu.lenovomobileshop.epp.common.Commons;
import com.neu.lenovomobileshop.epp.common.Config;
import com.neu.lenovomobileshop.epp.model.*;
import com.neu.lenovomobileshop.epp.model.response.HomePageResponse;
import com.neu.lenovomobileshop.epp.ui.*;
import com.neu.lenovomobileshop.epp.utils.*;

import java.util.*;

import org.junit.Test;
import org.robolectric.shadows.*;

public class OrderTest extends ShopTestBase {
    /**
     * Set only by toPage(). It is null until then.
     */
    private FillInOrdersActivity page;

    @Test
    public void placesOrder() throws Exception {
        checkout();
        assertEquals("3件 (赠品2件)", text(R.id.txtProductCount));
        // The coupon CODE10 takes 10 off, moving the total from 5297.50 to 5287.50.
        assertEquals("￥5297.50元", total());
        address(1);
        assertEquals("张三 上海上海市浦东新区世纪大道100号", text(R.id.txtShippingName));
        coupon("CODE10");
        assertEquals("￥5287.50元(优惠10元)", total());
        type(page, R.id.txtInvoice, "某某公司");
        click(R.id.btnSubmitOrders);
        await(page::isFinishing);
        next(page, OrdersSubmittedActivity.class);
        // The stored order lists per-line inner amounts 40 and 30, 70 used in all. Double quotes
        // are swapped for single ones so the literal stays readable.
        assertEquals("{'OrderID':'O-3001','Mail':'buyer@shop.example','AddressID':'A2','BillHead':'某某公司',"
                + "'CouponCode':'CODE10','ProductList':[{'ProductID':1001,'Quantity':2,'InnerAmount':40},"
                + "{'ProductID':1002,'Quantity':1,'InnerAmount':30}],'InnerAmountUsed':70}",
                recorded().getJSONArray("orders").get(0).toString().replace('"', '\''));
        assertEquals("O-2001", recorded().getJSONObject("recorded").getJSONArray("create_order")
                .getJSONObject(0).get("OnWhichOrder"));
        // After success the cart is empty, the cart badge hides and the balance drops from 100 to
        // 30, which is 100 minus 70.
        assertEquals(0, ShoppingCarUtil.getProductCount());
        assertEquals(View.GONE, Commons.TXT_SHOPPING_CAR_TAB_MSG.getVisibility());
        assertEquals(30, User.getInstance(page).getInnerAmount());
    }

    @Test
    public void editsInnerAmountOpensProductAndCalls() {
        checkout();
        // The call button dials the phone number the home page loads, so the home tab is opened
        // and awaited first.
        openTab(TabBarActivity.TAB_ITEM_HOMEPAGE, HomePageActivity.class);
        await(() -> HomePageResponse.getHomePageInstance().getPhoneNum().length() > 0);
        // Cutting row 0's inner amount from 40 to 10 raises the total by 30, from 5297.50 to
        // 5327.50. The value 999 is capped back to 40, and the total returns with it.
        edit("10");
        assertEquals("￥5327.50元", total());
        edit("999");
        assertEquals("40", "" + field(0).getText());
        assertEquals("￥5297.50元", total());
        // Row 1 opens goods details for product 1002.
        rows().getChildAt(1).performClick();
        Activity details = next(page, GoodsDetailsActivity.class);
        assertEquals(1002, ((Product) details.getIntent().getSerializableExtra("Product")).getProductID());
        click(R.id.btnCall);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-810-8888", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void deductsBalanceInOrderHidesCoupon() {
        TabBarActivity tabBar = startApp();
        // The per-unit inner amounts are 20×2, 0, 30 and 5 against a balance of 50. Deductions
        // fill rows in order: 40, 0, then the remaining 10, then 0.
        ShoppingCarUtil.setShoppingCar(new ArrayList<>(List.of(p(20, 2), p(0, 1), p(30, 1), p(5, 1))));
        User.getInstance(tabBar).setInnerAmount(50);
        toPage(tabBar);
        String d = "";
        for (int i = 0; i < 4; i++) d += field(i).getText() + " ";
        assertEquals("40 0 10 0 ", d);
        assertEquals("￥25.00元", total());
        // The coupon row is hidden in this case.
        assertEquals(View.GONE, page.findViewById(R.id.rlCoupon).getVisibility());
    }

    @Test
    public void refusedKeptOnEditAndDeletedCoupon() {
        checkout();
        // A used coupon is refused with a toast and leaves the coupon label empty.
        coupon("USED5");
        assertEquals("优惠券已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.txtCoupon));
        coupon("CODE20");
        assertEquals("￥5277.50元(优惠20元)", total());
        // The inner-amount edit keeps the 20 coupon: 5277.50 plus 30 gives 5307.50. Deleting the
        // coupon then adds 20 back, and the empty label shows in the concatenation.
        edit("10");
        assertEquals("￥5307.50元(优惠20元)", total());
        click(R.id.imgCouponDelete);
        assertEquals("￥5327.50元", total() + text(R.id.txtCoupon));
        // The coupon row still opens its picker after a deletion.
        assertNotNull(open(R.id.rlCoupon));
    }

    @Test
    public void refusesOrderInTurn() throws Exception {
        // Refusals come in a fixed order: no network, no address, no invoice head, too little
        // balance, server unreachable. None of them may finish the page.
        checkout();
        ConnectivityManager cm = page.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        submitRefused(page.getString(R.string.network_unavailable));
        shadowOf(cm).setActiveNetworkInfo(online);
        submitRefused(page.getString(R.string.orders_no_address));
        address(1);
        // Picking address 0 fills the invoice head with that address's name.
        address(0);
        assertEquals("张三", text(R.id.txtInvoice));
        type(page, R.id.txtInvoice, "");
        submitRefused(page.getString(R.string.orders_no_head));
        // The first three refusals are decided before any create_order request reaches the server.
        assertFalse(recorded().getJSONObject("recorded").has("create_order"));
        type(page, R.id.txtInvoice, "张三");
        // another device spends 40
        NetUtil.request("http://shop.example/create_order", new HashMap<>(Map.of("Mail", "buyer@shop.example",
                "AddressID", "A1", "BillHead", "张三",
                "ProductList", "[{\"ProductID\":1001,\"Quantity\":2,\"InnerAmount\":40}]")));
        // The balance refusal leaves both cart lines and the balance of 100 untouched.
        submitRefused("内购额度余额不足");
        assertEquals(2, ShoppingCarUtil.getProductCount());
        assertEquals(100, User.getInstance(page).getInnerAmount());
        // Port 1 on localhost is pointed at so the request fails, and the progress dialog must
        // close afterwards.
        System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:1");
        submitRefused(page.getString(R.string.url_not_exist));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void checkout() {
        LoginActivity login = launch(new Intent(startApp(), LoginActivity.class), LoginActivity.class);
        type(login, R.id.edtMail, "buyer@shop.example");
        type(login, R.id.edtPassword, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        await(login::isFinishing);
        toPage(next(login, TabBarActivity.class));
    }

    private void toPage(TabBarActivity tabBar) {
        tabBar.findViewById(R.id.rdShoppingCar).performClick();
        ShoppingCarActivity cart = next(tabBar, ShoppingCarActivity.class);
        assertEquals(ShoppingCarUtil.getProductCount(), ((ListView) cart.findViewById(R.id.lvShoppingCar)).getCount());
        cart.findViewById(R.id.btnCheckout).performClick();
        page = next(cart, FillInOrdersActivity.class);
        // A second checkout tap must start nothing.
        cart.findViewById(R.id.btnCheckout).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    private void address(int pick) {
        Intent asked = open(R.id.rlShippingAddress);
        Activity addresses = launch(asked, ShippingAddressActivity.class);
        ListView list = addresses.findViewById(R.id.lvAddress);
        await(() -> list.getAdapter() != null);
        // The list opens with the row recorded in ShippingAddressActivity.checkIndex already
        // checked.
        assertEquals(ShippingAddressActivity.checkIndex, list.getCheckedItemPosition());
        list.performItemClick(null, pick, pick);
        back(asked, addresses);
    }

    private void coupon(String code) {
        Intent asked = open(R.id.rlCoupon);
        Activity coupon = launch(asked, CouponActivity.class);
        type(coupon, R.id.edtCouponCode, code);
        int shown = ShadowToast.shownToastCount();
        coupon.findViewById(R.id.btnUseCoupon).performClick();
        // Accepted codes finish the picker and refused ones show a toast, so the test waits for
        // either one.
        await(() -> coupon.isFinishing() || ShadowToast.shownToastCount() > shown);
        back(asked, coupon);
    }

    private Intent open(int id) {
        click(id);
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    private void back(Intent asked, Activity from) {
        // Passes the picker's result code and intent back to the page as the result of the request
        // it made.
        shadowOf(page).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private void submitRefused(String message) {
        int shown = ShadowToast.shownToastCount();
        click(R.id.btnSubmitOrders);
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    private static void type(Activity on, int id, String text) {
        ((EditText) on.findViewById(id)).setText(text);
    }

    private void click(int id) {
        page.findViewById(id).performClick();
    }

    private void edit(String amount) {
        field(0).setText(amount);
        // The condition is always true, so this only idles the main looper once, letting the total
        // recalculate.
        await(() -> true);
    }

    private EditText field(int row) {
        return rows().getChildAt(row).findViewById(R.id.edtInnerAmount);
    }

    private String total() {
        return text(R.id.txtTotalPayable);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private ViewGroup rows() {
        return page.findViewById(R.id.lstProduct);
    }

    /**
     * Builds a cart line with only its per-unit inner amount and quantity set.
     */
    private static Product p(int inner, int number) {
        Product x = new Product();
        x.setInnerAmount(inner);
        x.setProductNumber(number);
        return x;
    }
}
