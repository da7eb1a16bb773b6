/*
 * Lays out the tab bar window and the home activity window separately. The home view is sized to
 * the tab content area, and both are drawn onto one 480×800 bitmap with the canvas shifted to that
 * area's window position. collect() then walks both view trees depth first, appending each
 * visible, sized, non-empty text.
 */
package com.neu.lenovomobileshop.epp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neu.lenovomobileshop.epp.model.response.HomePageResponse;
import com.neu.lenovomobileshop.epp.ui.HomePageActivity;
import com.neu.lenovomobileshop.epp.ui.TabBarActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stub server, then the launcher with the home tab in it; prints the screen's texts
 * and saves target/start.png. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ShopTestBase {
    @Test
    public void start() throws Exception {
        TabBarActivity tabBar = startApp();
        HomePageActivity home = openTab(TabBarActivity.TAB_ITEM_HOMEPAGE, HomePageActivity.class);
        // The test waits for the phone number and the first banner image so the capture is not
        // taken before the data arrives.
        await(() -> HomePageResponse.getHomePageInstance().getPhoneNum().length() > 0);
        await(() -> ((ImageView) HomePageActivity.homePage.viewPager.getChildAt(0)).getDrawable() != null);
        View screen = tabBar.getWindow().getDecorView();
        View content = tabBar.findViewById(android.R.id.tabcontent);
        View homeView = home.getWindow().getDecorView();
        int width = 480, height = 800;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        int[] at = new int[2];
        // The content area's position is read after the outer layout, since it is only valid then
        // and it sets the canvas offset for drawing home.
        content.getLocationInWindow(at);
        homeView.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
        homeView.layout(0, 0, content.getWidth(), content.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The shift puts the home view's origin at the content area's corner, drawn over the tab
        // bar's own rendering.
        canvas.translate(at[0], at[1]);
        homeView.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(homeView, texts);
        collect(screen, texts);
        System.out.println("Screen:" + texts + "\nSaved target/start.png");
    }

    private static void collect(View view, StringBuilder texts) {
        // Skips hidden views and ones with both sides zero, which include views never laid out,
        // along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() == 0 && view.getHeight() == 0)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
