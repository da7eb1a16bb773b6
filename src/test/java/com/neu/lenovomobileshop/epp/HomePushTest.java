/*
 * Drives the home tab, the push alarm and the callback timer against the stub server, reading
 * results through Robolectric shadows. The helpers chain: push() starts the app, builds
 * PushService from the service intent the app started, fires its scheduled alarm and waits for a
 * notification. tap() replays a notification's saved intent through PushServiceReceiver and
 * reopens the home tab. reply() feeds a canned reply straight into the service's private handler.
 * The fields share one application, its notification manager and the shadow alarm manager, so
 * every alarm assertion reads whatever alarm a helper scheduled last.
 */
package com.neu.lenovomobileshop.epp;

import static org.junit.Assert.*;
import static com.neu.lenovomobileshop.epp.service.CallbackTimer.*;
import static java.util.concurrent.TimeUnit.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.neu.lenovomobileshop.epp.service.*;
import com.neu.lenovomobileshop.epp.tools.image.ImageBank;
import com.neu.lenovomobileshop.epp.ui.*;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class HomePushTest extends ShopTestBase {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    /**
     * All timer and push alarms land here, so peekNextScheduledAlarm() returns the one the last
     * start() or service command set, or null once it is cancelled.
     */
    ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void homeRefreshesOpensInnerPages() throws Exception {
        TabBarActivity tabBar = startApp();
        HomePageActivity home = home();
        // Home data arrives from a worker thread, so the test waits until the phone text is filled
        // in before reading any other home view.
        await(() -> ((TextView) home.findViewById(R.id.txtHomePhone)).getText().toString().endsWith("400-810-8888"));
        ViewFlipper banners = HomePageActivity.homePage.viewPager;
        assertEquals(3, banners.getChildCount());
        // One cached file per banner is expected, so the three downloads are done once the cache
        // holds three files.
        await(() -> ImageBank.getInstance().getCacheDir().list().length == 3);
        assertTrue(banners.isFlipping());
        // Pausing the activity must stop the banner flipping and resuming must restart it, so the
        // flipper follows the activity lifecycle.
        var in = new Instrumentation();
        in.callActivityOnPause(home);
        assertFalse(banners.isFlipping());
        in.callActivityOnResume(home);
        assertTrue(banners.isFlipping());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The header is the first child of the scroll view's inner layout. A pull shows it, and it
        // hides again once the refresh reply arrives.
        View header = ((ViewGroup) HomePageActivity.outScrollView.getChildAt(0)).getChildAt(0);
        pull();
        assertEquals(View.VISIBLE, header.getVisibility());
        await(() -> header.getVisibility() == View.GONE);
        ViewFlipper flipper = home.findViewById(R.id.vfHomePage);
        View tabs = tabBar.findViewById(R.id.rlTabBar);
        // Tapping the first banner moves home's own flipper to child 2, the promotion web page,
        // and hides the tab bar. The title's left button restores both.
        click(banners.getChildAt(0));
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(View.GONE, tabs.getVisibility());
        assertTrue(shadowOf((WebView) home.findViewById(R.id.wvPromotion)).getLastLoadedUrl().endsWith("/promotion/1"));
        click(home.findViewById(R.id.title_btn_left));
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // New products appear as flipper child 1 with three rows, and the hardware back key
        // returns to child 0.
        click(home.findViewById(R.id.btnNewProduct));
        assertEquals(3, list(home).getCount());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(0, flipper.getDisplayedChild());
        click(home.findViewById(R.id.btnFlashSale));
        next(home, LimitBuyActivity.class);
        click(home.findViewById(R.id.title_btn_right));
        next(home, HomePageSearchActivity.class);
    }

    @Test
    public void alarmPostsNotification() throws Exception {
        Notification n = push();
        // The push alarm repeats every 86400000 ms, which is 24 hours.
        assertEquals(86400000L, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertEquals("智能手机限时特惠，快来看看！", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's tap intent carries the show-list action and the ID from the server
        // reply, here "111".
        assertEquals(PushService.SHOW_PRODUCT_LIST, tap.getAction());
        assertEquals("111", tap.getStringExtra("id"));
    }

    @Test
    public void pushTapOpensProductList() throws Exception {
        // A tapped push ends in ProductListActivity, with the pushed ID passed on as CategoryID.
        assertEquals("111", next(tap(push()), ProductListActivity.class).getIntent().getStringExtra("CategoryID"));
    }

    @Test
    public void jumpTypesDeepLinkUnknownNone() throws Exception {
        // JumpType 9 posts nothing. Types 4, 1, 0 and 2 lead to goods details for ID 1002, the
        // flash sale page, a three-row list and a two-row list.
        reply(9);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(1002L, next(tap(reply(4)), GoodsDetailsActivity.class).getIntent().getLongExtra("ProductID", 0));
        next(tap(reply(1)), LimitBuyActivity.class);
        assertEquals(3, list(tap(reply(0))).getCount());
        assertEquals(2, list(tap(reply(2))).getCount());
    }

    @Test
    public void offlineMakesNoRequests() throws Exception {
        // A null active network makes the app treat itself as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startApp();
        HomePageActivity home = home();
        pull();
        click(home.findViewById(R.id.title_btn_right));
        // Every blocked action shows the network-unavailable toast, three in all over start, pull
        // and search, and the search page never opens.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        pushAlarm();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // The pause gives any stray worker thread time to reach the server. An empty "recorded"
        // object then proves no endpoint was called.
        Thread.sleep(300);
        assertEquals("{}", recorded().getJSONObject("recorded").toString());
    }

    @Test
    public void timerStartsOnceCancelsConverts() throws Exception {
        int[] fired = {0};
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        // A 3-second one-shot timer whose callback only counts its firings.
        CallbackTimer timer = new CallbackTimer(t -> fired[0]++, 3, SECONDS, false, app);
        assertEquals(CALL_BACK_TIMER_ERROR_NONE, timer.start());
        // A second start() while running is refused with STARTED rather than scheduling a second
        // alarm.
        assertEquals(CALL_BACK_TIMER_ERROR_STARTED, timer.start());
        timer.cancel();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(CALL_BACK_TIMER_ERROR_NONE, timer.start());
        // Sending the alarm by hand runs the callback exactly once.
        fire();
        assertEquals(1, fired[0]);
        assertEquals(CALL_BACK_TIMER_ERROR_NONE, timer.start());
        timer.cancel();
        timer.setRepeat(true);
        // Each delay becomes a whole-millisecond interval: 1500000 ns gives 1 ms, 5000 µs gives 5
        // ms and 3 minutes gives 180000 ms.
        long[][] cases = {{1500000, 1}, {5000, 5}, {3, 180000}};
        TimeUnit[] units = {NANOSECONDS, MICROSECONDS, MINUTES};
        for (int i = 0; i < 3; i++) {
            timer.setDelay(cases[i][0], units[i]);
            timer.start();
            assertEquals(cases[i][1], alarms.peekNextScheduledAlarm().getIntervalMs());
            timer.cancel();
        }
        // Cancelling must unregister every receiver start() added, so the count returns to its
        // value before the timer existed.
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    private void pull() {
        View v = HomePageActivity.outScrollView;
        // Down at y=10 and up at y=200 is a 190-pixel downward drag, which the scroll view treats
        // as a pull to refresh.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void fire() throws Exception {
        // Sends the scheduled alarm's pending intent directly, then idles the looper so its
        // broadcast is handled.
        alarms.peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
    }

    private void pushAlarm() throws Exception {
        // Rebuilds the service from the intent the app started, and runs a start command so it
        // schedules the alarm that fire() then sends.
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        fire();
    }

    private Notification push() throws Exception {
        startApp();
        pushAlarm();
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // A push from the alarm is posted under notification id 3.
        return shadowOf(nm).getNotification(3);
    }

    private Notification reply(int type) throws Exception {
        // The service's handler is private, so reflection reaches it to inject a reply without the
        // network.
        Field f = PushService.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(Robolectric.buildService(PushService.class).create().get());
        // Message 200 carries a JSON reply whose JumpType varies per call and whose ID is always
        // 1002.
        h.handleMessage(h.obtainMessage(200, "{\"Code\":201,\"Data\":{\"JumpType\":" + type + ",\"ID\":1002}}"));
        // The notification is looked up under an id equal to the jump type.
        return shadowOf(nm).getNotification(type);
    }

    private HomePageActivity tap(Notification n) {
        new PushServiceReceiver().onReceive(app, shadowOf(n.contentIntent).getSavedIntent());
        // The receiver starts TabBarActivity with the push data, and that intent is launched to
        // reach the home tab.
        launch(shadowOf(app).getNextStartedActivity(), TabBarActivity.class);
        return home();
    }

    private static HomePageActivity home() {
        return openTab(TabBarActivity.TAB_ITEM_HOMEPAGE, HomePageActivity.class);
    }

    private static ListAdapter list(HomePageActivity home) {
        ListView lv = home.findViewById(R.id.lvProductList);
        // The list is ready only once its adapter is set and the flipper shows child 1.
        await(() -> lv.getAdapter() != null && ((ViewFlipper) home.findViewById(R.id.vfHomePage)).getDisplayedChild() == 1);
        return lv.getAdapter();
    }
}
