/*
 * Robolectric tests for the category tab. It has a first-level pull-to-refresh list, a sliding
 * panel with the second level, and a third-level list on the flipper's second page; each leaf
 * opens a product list with its id and title. One test pulls to refresh under several failures by
 * pointing the server property elsewhere and shrinking the timeout. Helpers tap rows and drain the
 * main looper, fake the pull gesture and find views by id.
 */
package com.neu.lenovomobileshop.epp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.neu.lenovomobileshop.epp.common.Config;
import com.neu.lenovomobileshop.epp.ui.CategoryActivity;
import com.neu.lenovomobileshop.epp.ui.ProductListActivity;
import com.neu.lenovomobileshop.epp.ui.TabBarActivity;
import com.neu.lenovomobileshop.epp.ui.widgets.DragRefreshScrollView;
import com.neu.lenovomobileshop.epp.ui.widgets.SlidingCategoryWidget;
import com.neu.lenovomobileshop.epp.ui.widgets.SuperListView;
import com.neu.lenovomobileshop.epp.utils.HttpsUtil;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends ShopTestBase {
    private CategoryActivity cat;

    @Test
    public void browsesDownToLeafAndOpensItsProductList() throws Exception {
        loaded();
        // The adapter count includes the refresh header, so three data rows remain.
        assertEquals(3, first().getAdapter().getCount() - 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Row 2 has children, so the panel opens and the row turns gray on light gray.
        tap(R.id.firstListView, 2);
        assertEquals(1, panel().mIfRightViewShowing);
        assertRow(2, Color.GRAY, Color.LTGRAY);
        assertEquals(View.VISIBLE, cat.findViewById(R.id.title_btn_left).getVisibility());
        assertEquals(2, list(R.id.secondListView).getAdapter().getCount());
        // This second-level entry has children of its own, so the flipper shows the third list
        // with the entry's name as title.
        tap(R.id.secondListView, 0);
        assertEquals(1, flipper().getDisplayedChild());
        assertEquals("笔记本", title());
        ListView third = list(R.id.thirdcategorylist);
        // Waits for the three rows and for the loading dialog to close.
        await(() -> third.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // The third-level request carried the chosen second-level id.
        assertEquals("21", recorded().getJSONObject("recorded").getJSONArray("get_third_goodscat")
                .getJSONObject(0).getString("CategoryLevelTwoID"));
        tap(R.id.thirdcategorylist, 2);
        productList(213, "商务本");
        // The back key returns the flipper to its first page.
        cat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, flipper().getDisplayedChild());
    }

    @Test
    public void leavesOfFirstAndSecondLevelOpenProductListsAndPanelCloses() {
        loaded();
        // Row 3 has no children, so it opens a product list directly and the panel stays closed.
        tap(R.id.firstListView, 3);
        productList(3, "数码礼品");
        assertEquals(0, panel().mIfRightViewShowing);
        tap(R.id.firstListView, 1);
        tap(R.id.secondListView, 1);
        productList(12, "手机配件");
        tap(R.id.secondListView, 0);
        // The left title button steps back one level at a time, first the flipper and then the
        // panel.
        cat.findViewById(R.id.title_btn_left).performClick();
        assertEquals(0, flipper().getDisplayedChild());
        assertEquals("分类", title());
        cat.findViewById(R.id.title_btn_left).performClick();
        // The panel closes with an animation, so the button hiding is awaited.
        await(() -> cat.findViewById(R.id.title_btn_left).getVisibility() == View.INVISIBLE);
        assertEquals(0, panel().mIfRightViewShowing);
        // Closing restores black text on a transparent background.
        assertRow(1, Color.BLACK, Color.TRANSPARENT);
    }

    @Test
    public void pullToRefreshReloadsAndEndsWhenServerUnreachableSilentOrOffline() throws Exception {
        loaded();
        pull();
        assertTrue(first().isRefreshing());
        await(() -> !first().isRefreshing());
        // The first load plus the refresh make two requests.
        assertEquals(2, recorded().getJSONObject("recorded").getJSONArray("get_first_and_secondary_goodscat").length());
        assertEquals(3, first().getAdapter().getCount() - 1);
        // Port 1 refuses connections, which NetUtil reports as 404, shown as the missing-address
        // toast.
        System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:1");
        pull();
        await(() -> !first().isRefreshing());
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        // The socket accepts connections but never answers, so the read times out after the
        // shortened 300 ms.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            HttpsUtil.mHttps_Time_Out = 300;
            pull();
            await(() -> !first().isRefreshing());
        }
        // Restored to the default from HttpsUtil.
        HttpsUtil.mHttps_Time_Out = 30000;
        assertEquals(cat.getString(R.string.time_out), ShadowToast.getTextOfLatestToast());
        // Offline, the refresh is still marked finished, and the list stays usable for the tap
        // below.
        shadowOf(cat.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pull();
        await(() -> !first().isRefreshing());
        assertEquals(cat.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        tap(R.id.firstListView, 3);
        productList(3, "数码礼品");
    }

    private void loaded() {
        startApp();
        cat = openTab(TabBarActivity.TAB_ITEM_CATEGORY, CategoryActivity.class);
        await(() -> first().getAdapter() != null);
    }

    private void assertRow(int position, int text, int background) {
        // Builds a new row view from the adapter to read its current colors.
        TextView row = (TextView) first().getAdapter().getView(position, null, first());
        assertEquals(text, row.getCurrentTextColor());
        assertEquals(background, ((ColorDrawable) row.getBackground()).getColor());
    }

    private void tap(int id, int position) {
        // A null view is enough for performItemClick. Idling the main looper then runs posted
        // handler messages.
        list(id).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull() {
        // Down at y=10 and up at 11+PULL_DISTANCE: one pixel past the threshold, with the list at
        // its top.
        first().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10,
                11 + DragRefreshScrollView.PULL_DISTANCE, 0));
    }

    private void productList(long id, String title) {
        ProductListActivity list = next(cat, ProductListActivity.class);
        assertEquals(String.valueOf(id), list.getIntent().getStringExtra("CategoryID"));
        assertEquals(title, ((TextView) list.findViewById(R.id.title_text)).getText().toString());
    }

    private SuperListView first() {
        return (SuperListView) list(R.id.firstListView);
    }

    private ListView list(int id) {
        return (ListView) cat.findViewById(id);
    }

    private SlidingCategoryWidget panel() {
        return (SlidingCategoryWidget) cat.findViewById(R.id.scwView);
    }

    private ViewFlipper flipper() {
        return (ViewFlipper) cat.findViewById(R.id.vfCategory);
    }

    private String title() {
        return ((TextView) cat.findViewById(R.id.title_text)).getText().toString();
    }
}
