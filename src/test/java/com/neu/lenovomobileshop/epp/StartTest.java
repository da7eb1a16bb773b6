/*
 * Checks what launching TabBarActivity sets up: the four tabs' activities, the cart tab, the push
 * service start, the crash handler, and one statistics post the stub server records. The badge
 * test fills the cart before startApp(), since the badge reflects the cart at startup.
 */
package com.neu.lenovomobileshop.epp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.neu.lenovomobileshop.epp.common.Commons;
import com.neu.lenovomobileshop.epp.model.Product;
import com.neu.lenovomobileshop.epp.service.PushService;
import com.neu.lenovomobileshop.epp.ui.CategoryActivity;
import com.neu.lenovomobileshop.epp.ui.CustomerCenterActivity;
import com.neu.lenovomobileshop.epp.ui.HomePageActivity;
import com.neu.lenovomobileshop.epp.ui.MoreActivity;
import com.neu.lenovomobileshop.epp.ui.ShoppingCarActivity;
import com.neu.lenovomobileshop.epp.ui.TabBarActivity;
import com.neu.lenovomobileshop.epp.ui.UncaughtExceptionHandler;
import com.neu.lenovomobileshop.epp.utils.ShoppingCarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;

public class StartTest extends ShopTestBase {
    @Test
    public void startShowsTabsCartAndPostsStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device ID is set before start because the statistics post reports it as IMEI.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        TabBarActivity tabBar = startApp();

        assertEquals(View.VISIBLE, tabBar.findViewById(R.id.rlTabBar).getVisibility());
        openTab(TabBarActivity.TAB_ITEM_HOMEPAGE, HomePageActivity.class);
        openTab(TabBarActivity.TAB_ITEM_CATEGORY, CategoryActivity.class);
        openTab(TabBarActivity.TAB_ITEM_CUSTOMER_CENTER, CustomerCenterActivity.class);
        openTab(TabBarActivity.TAB_ITEM_MORE, MoreActivity.class);
        // With an empty cart the badge is hidden.
        assertEquals(View.GONE, Commons.TXT_SHOPPING_CAR_TAB_MSG.getVisibility());

        tabBar.findViewById(R.id.rdShoppingCar).performClick();
        next(tabBar, ShoppingCarActivity.class);

        // Startup must start PushService.
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionHandler);
        // The post is sent from another thread, so the test waits until the server has recorded
        // exactly one.
        await(() -> statistics().length() == 1);
        assertEquals("official", statistics().optJSONObject(0).optString("ChannelCode"));
        assertEquals("860000000000001", statistics().optJSONObject(0).optString("IMEI"));
    }

    @Test
    public void badgeShowsCountOfCartWithProducts() {
        // ShoppingCarUtil gets the application before the cart is set.
        ShoppingCarUtil.setContext(RuntimeEnvironment.getApplication());
        ArrayList<Product> cart = new ArrayList<Product>();
        for (int i = 0; i < 12; i++) {
            cart.add(new Product());
        }
        ShoppingCarUtil.setShoppingCar(cart);
        startApp();
        Button badge = Commons.TXT_SHOPPING_CAR_TAB_MSG;
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("12", badge.getText().toString());
        // Twelve items show as "12" on the big badge background.
        assertEquals(R.drawable.image_number_bg_big, shadowOf(badge.getBackground()).getCreatedFromResId());
    }

    private static JSONArray statistics() {
        try {
            // When the server has no entry yet, an empty array comes back, so await keeps polling
            // instead of failing.
            JSONArray posts = recorded().getJSONObject("recorded").optJSONArray("user_statistics");
            return posts == null ? new JSONArray() : posts;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
