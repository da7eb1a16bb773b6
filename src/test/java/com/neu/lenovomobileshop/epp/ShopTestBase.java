package com.neu.lenovomobileshop.epp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.neu.lenovomobileshop.epp.common.Config;
import com.neu.lenovomobileshop.epp.helpers.PreferencesService;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.ui.TabBarActivity;
import com.neu.lenovomobileshop.epp.utils.NetUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the stub shop server (stubs/server.py) for each test and points the app's requests at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    private Process server;

    @Before
    public void startServer() throws Exception {
        reset(User.class, "mUser");
        reset(PreferencesService.class, "mInstance");
        server = new ProcessBuilder("python3", "stubs/server.py", "0").start();
        String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:" + ready.substring("READY ".length()));
    }

    @After
    public void stopServer() {
        server.destroy();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Drops a shared instance left by an earlier test (each test has a new application). */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (replies from worker threads arrive there). */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** What the stub server recorded: {"recorded": {endpoint: [params]}, "orders": [...]}. */
    protected static JSONObject recorded() throws Exception {
        return new JSONObject(new String(NetUtil.request("http://shop.example/recorded", null), "UTF-8"));
    }

    protected static TabBarActivity startApp() {
        return Robolectric.buildActivity(TabBarActivity.class).setup().get();
    }

    /** The host's part: launches the activity that a tab records. */
    protected static <T extends Activity> T openTab(String tag, Class<T> type) {
        TabHost.TabSpec spec = shadowOf(TabBarActivity.mTabHost).getSpecByTag(tag);
        return launch(shadowOf(spec).getContentAsIntent(), type);
    }

    /** Launches the activity that `from` started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(shadowOf(from).getNextStartedActivity(), type);
    }

    protected static <T extends Activity> T launch(Intent intent, Class<T> type) {
        assertTrue(intent + " is not " + type, intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
