/*
 * Robolectric tests that drive the login, password reset, logout and More screens through their
 * views, using the ShopTestBase base class. Requests go over the network and answer on other
 * threads, so results are awaited by polling, and sent reads back the requests recorded for one
 * endpoint. The private helpers open screens through the tab bar, type into fields, click views
 * and confirm dialogs.
 */
package com.neu.lenovomobileshop.epp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.TextView;
import com.neu.lenovomobileshop.epp.helpers.PreferencesService;
import com.neu.lenovomobileshop.epp.model.User;
import com.neu.lenovomobileshop.epp.tools.image.ImageBank;
import com.neu.lenovomobileshop.epp.ui.*;
import com.neu.lenovomobileshop.epp.ui.widgets.UpdateDialog;
import com.neu.lenovomobileshop.epp.utils.ShoppingCarUtil;
import java.io.File;
import java.nio.file.*;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTestBase {
    private static final String BUYER = "buyer@shop.example";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginThenLogout() {
        // Login answers on another thread, so the status is polled rather than read at once.
        LoginActivity login = login(BUYER, "123456");
        User user = User.getInstance(app);
        await(() -> user.getLoginStatus() == 1);
        PreferencesService prefs = PreferencesService.getInstance(app);
        // Login stores the status, mail and amount in preferences.
        assertEquals(1, prefs.getInt("loginStatus", -1));
        assertEquals(BUYER, prefs.getString("Mail", ""));
        assertEquals("100", prefs.getString("InnerAmount", ""));
        next(login, TabBarActivity.class);
        // The cart comes back from login with two products.
        assertEquals(2, ShoppingCarUtil.getProductCount());
        MoreActivity more = more();
        assertEquals(View.VISIBLE, more.findViewById(R.id.btnLogout).getVisibility());
        // Logout resets the user, the stored status and the cart, then opens login again with
        // loginCode 203.
        logout(more, "注销成功");
        assertEquals(-1, user.getLoginStatus());
        assertEquals(-1, prefs.getInt("loginStatus", 1));
        assertEquals(0, ShoppingCarUtil.getProductCount());
        assertEquals(203, next(more, LoginActivity.class).getIntent().getIntExtra("loginCode", 0));
    }

    @Test
    public void loginOpensAgainFromCustomerCenterAfterBackingOut() {
        LoginActivity login = login("", "");
        // After backing out of login, resuming the customer center must not open login by itself;
        // tapping the user info row does.
        click(login, R.id.title_btn_left);
        ActivityController<CustomerCenterActivity> center = Robolectric.buildActivity(CustomerCenterActivity.class)
                .setup().pause().resume();
        assertNull(shadowOf(center.get()).getNextStartedActivity());
        click(center.get(), R.id.txtUserInfo);
        next(center.get(), LoginActivity.class);
    }

    @Test
    public void wrongPasswordAndRefusedLogoutKeepTheUser() {
        LoginActivity login = login(BUYER, "bad");
        awaitToast("用户名或密码错误");
        User user = User.getInstance(app);
        // A bad password leaves the status at -1 and starts no activity.
        assertEquals(-1, user.getLoginStatus());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The status is forced to 1 locally, so the server refuses the logout and the status stays
        // 1.
        user.setLoginStatus(1);
        logout(more(), "该用户未登录");
        assertEquals(1, user.getLoginStatus());
    }

    @Test
    public void forgottenPassword() {
        ForgetPasswordActivity forget = forget(BUYER);
        awaitToast("密码重置邮件已发送至 " + BUYER);
        click(forget, R.id.title_btn_left);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void forgottenPasswordRefusals() throws Exception {
        ForgetPasswordActivity forget = forget(" ");
        // A blank address is refused before any request, so the toast is already there without
        // waiting.
        assertEquals("电子邮箱为空，请填写！", toast());
        submit(forget, "nobody@shop.example");
        awaitToast("该邮箱未注册");
        // Offline, the app refuses locally. The only recorded request is the one for the
        // unregistered address.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit(forget, BUYER);
        assertEquals(app.getString(R.string.network_unavailable), toast());
        assertEquals(1, sent("forgot_password").length());
        // The back key finishes the screen even with a null event.
        forget.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        startApp();
        MoreActivity more = more();
        click(more, R.id.check_newversion);
        // The waiting dialog shows while the check runs and hides once the UpdateDialog appears.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertFalse(waiting.isShowing());
        // The installed version code here is 1, sent as text.
        assertEquals("1", sent("auto_update").getJSONObject(0).getString("CurrentVersionNum"));
        // Confirming starts the download, and the waiting dialog shows again until the installer
        // is started.
        confirm();
        assertTrue(waiting.isShowing());
        await(() -> shadowOf(more).peekNextStartedActivity() != null);
        assertFalse(waiting.isShowing());
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the installer points at holds the body the server served.
        assertEquals("package 2", new String(Files.readAllBytes(Paths.get(install.getData().getPath()))));
    }

    @Test
    public void sameVersionIsTheLatest() {
        // Raising the installed version code to 2 makes the offered version no longer newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        startApp();
        click(more(), R.id.check_newversion);
        awaitToast(app.getString(R.string.no_new_version));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void moreScreenRowsAndClearCache() {
        startApp();
        openTab(TabBarActivity.TAB_ITEM_HOMEPAGE, HomePageActivity.class);
        File cache = ImageBank.getInstance().getCacheDir();
        // The home page fills the image cache with three files, which clearing the cache must
        // remove.
        await(() -> cache.list().length == 3);
        MoreActivity more = more();
        assertEquals("v1.0", ((TextView) more.findViewById(R.id.current_version)).getText().toString());
        assertEquals("400-810-8888", ((TextView) more.findViewById(R.id.textPhoneNum)).getText().toString());
        assertNotEquals(View.VISIBLE, more.findViewById(R.id.btnLogout).getVisibility());
        click(more, R.id.clear_photobuffermemory);
        awaitToast("图片缓存清除成功");
        assertEquals(0, cache.list().length);
        click(more, R.id.call_customer_service_telephone);
        assertEquals("tel:400-810-8888", shadowOf(more).getNextStartedActivity().getDataString());
        click(more, R.id.using_reflect);
        next(more, UsingreflectActivity.class);
        click(more, R.id.using_help);
        next(more, UsinghelpActivity.class);
        // Back on the More screen returns to the home tab.
        more.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(R.id.rdHomePage, TabBarActivity.mRadioGroup.getCheckedRadioButtonId());
    }

    private static LoginActivity login(String mail, String password) {
        LoginActivity.isEPPLoginOpened = false; // statics left by earlier tests
        // With the line above, this makes opening the customer center tab start the login screen.
        CustomerCenterActivity.showLogin = 1;
        startApp();
        LoginActivity login = next(openTab(TabBarActivity.TAB_ITEM_CUSTOMER_CENTER, CustomerCenterActivity.class),
                LoginActivity.class);
        type(login, R.id.edtMail, mail);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    private static ForgetPasswordActivity forget(String mail) {
        LoginActivity login = login("", "");
        click(login, R.id.txtForgetPassword);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        submit(forget, mail);
        return forget;
    }

    private static void submit(Activity forget, String mail) {
        type(forget, R.id.epp_forgetpwd_et_email, mail);
        click(forget, R.id.epp_forgetpwd_btn_submit);
    }

    private static MoreActivity more() {
        // The radio button is clicked first so the tab bar's checked state matches the More tab.
        TabBarActivity.mRadioGroup.findViewById(R.id.rdMore).performClick();
        return openTab(TabBarActivity.TAB_ITEM_MORE, MoreActivity.class);
    }

    private static void logout(MoreActivity more, String message) {
        click(more, R.id.btnLogout);
        confirm();
        awaitToast(message);
    }

    private static void confirm() {
        // The logout confirmation and the update offer both carry btnUpdate, so this confirms
        // either one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void awaitToast(String text) {
        // Polls because the toast comes from a handler callback after the network thread answers.
        await(() -> text.equals(toast()));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static JSONArray sent(String endpoint) throws Exception {
        return recorded().getJSONObject("recorded").getJSONArray(endpoint);
    }
}
