/*
 * Tests the affiliate-ads start button and the offer wall against a LocalFeedServer on a free
 * port. setUp rewrites every config string that names the feed server's default port so that it
 * points at the live server instead. The button test follows the red dot and the remote style
 * through opening the wall and then closing the host screen. The list tests fill the wall from the
 * feeds, then remove feed endpoints to check the fallback to the next feed and the failure hint.
 */
package com.tormerio.affiliateads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tormerio.affiliateads.AdPosionUI.AdPositionView;
import com.tormerio.affiliateads.UI.StyleButtonManager;
import com.tormerio.app.framework.FreshProcess;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.DataBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-wall start button with its remote style, and the offer list filled from the local feed
 * server (LocalFeedServer on a free port).
 */
@RunWith(RobolectricTestRunner.class)
public class AffiliateAdsTest {

    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The shipped config, with the feed hosts on a free port instead of the fixed one.
        server = LocalFeedServer.start(0);
        // Replaces the config root with a rewritten deep copy, so every feed URL points at the
        // live server.
        FreshProcess.set(ConfigReader.class, "root", onPort(FreshProcess.get(ConfigReader.class, "root"),
                "127.0.0.1:" + server.getAddress().getPort()));
    }

    private static Object onPort(Object value, String host) {
        if (value instanceof Map) {
            Map<Object, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(entry.getKey(), onPort(entry.getValue(), host));
            }
            return copy;
        }
        return value instanceof String
                ? ((String) value).replace("127.0.0.1:" + LocalFeedServer.DEFAULT_PORT, host) : value;
    }

    @After
    public void tearDown() {
        // Stops with no delay, freeing the port for the next test's server.
        server.stop(0);
    }

    @Test
    public void startButtonRedDotAndRemoteStyle() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        final Activity host = screen.get();
        // The button is created for the placement "Main", which also names its style entry in the
        // config.
        HSAffiliateAdsStartButton button = AffiliateAdsManager.getInstance().createStartButton(host, "Main", null);
        host.setContentView(button);
        // Never opened: the dot shows.
        assertTrue(button.isRedDotVisible());

        // The configured style zip is downloaded, unpacked and stored for the button.
        FreshProcess.waitFor(() -> !TextUtils.isEmpty(StyleButtonManager.readButtonInfo(new String[]{"libAffiliateAds", "StartButton", "Main"}).contentPath));

        button.performClick();
        // Clicking opens the wall, and that hides the dot at once.
        assertFalse(button.isRedDotVisible());
        Intent wall = shadowOf(host).getNextStartedActivity();
        assertEquals(AffiliateAdsActivity.class.getName(), wall.getComponent().getClassName());

        // A button made later keeps the dot hidden (the wall was just opened) and wears the
        // downloaded style.
        HSAffiliateAdsStartButton later = AffiliateAdsManager.getInstance().createStartButton(host, "Main", null);
        assertFalse(later.isRedDotVisible());
        // A non-null icon drawable shows the downloaded style was applied.
        assertNotNull(((ImageView) later.findViewById(R.id.icon)).getDrawable());

        // Once its screen is closed, neither a red-dot notice nor a style change reaches the button.
        screen.pause().stop().destroy();
        List<String> reloads = new ArrayList<>();
        // Collects each reload request; it must stay empty after the screen is gone.
        button.setContentChangeListener((defaultStyle, styleNames) -> reloads.add(defaultStyle));
        DataBundle changed = new DataBundle();
        // The notice names the button by its joined config path, the same one used when reading
        // its style.
        changed.putString("buttonName", StyleButtonManager.joinKeys("libAffiliateAds", "StartButton", "Main"));
        StyleButtonManager.getNotifier().sendNotification("com.tormerio.hs_style_button.notification.content_change", changed);
        NotificationCenter.postNotification("notification_show_red_point");
        assertFalse(button.isRedDotVisible());
        assertEquals("[]", reloads.toString());
    }

    @Test
    public void listFillsFromFeedSkippingInstalledAndRepeatedApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.localfeed.app1";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Registers app1 as installed, so the wall should leave it out.
        shadowOf(app.getPackageManager()).installPackage(installed);

        // The feed sends 20 offers over a 12-app catalog: app1 is installed, apps 1-8 come twice.
        AffiliateAdsActivity wall = startWallAndWait().get();
        assertEquals(View.GONE, wall.findViewById(R.id.progress).getVisibility());
        // titles(2, 10) gives "Local App 2" through "Local App 10": app1 is dropped, and apps that
        // come twice appear once.
        assertEquals(titles(2, 10), shownTitles(wall));
    }

    @Test
    public void failingFeedFallsThroughToTheNext() throws Exception {
        // The Appnext feed (first in config order) answers 404; Pubnative fills the list.
        server.removeContext("/offerWallApi.aspx");
        ActivityController<AffiliateAdsActivity> controller = startWallAndWait();
        // app1 is not installed in this test, so the Pubnative list begins with "Local App 1".
        assertEquals(titles(1, 9), shownTitles(controller.get()));
        controller.pause().stop().destroy();

        // With every feed failing, the failure hint replaces the spinner.
        server.removeContext("/api/partner/v2/promotions/native");
        AffiliateAdsActivity wall = startWallAndWait().get();
        assertEquals(View.VISIBLE, wall.findViewById(R.id.failed_hint).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.progress).getVisibility());
    }

    private ActivityController<AffiliateAdsActivity> startWallAndWait() throws Exception {
        final ActivityController<AffiliateAdsActivity> controller = Robolectric.buildActivity(AffiliateAdsActivity.class).setup();
        // Loading ends either with the spinner hidden or with the failure hint shown; waiting for
        // either covers both outcomes.
        FreshProcess.waitFor(() -> controller.get().findViewById(R.id.progress).getVisibility() == View.GONE
                || controller.get().findViewById(R.id.failed_hint).getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * The titles of the offer cells, top to bottom, as the adapter binds them.
     */
    private static List<String> shownTitles(AffiliateAdsActivity wall) {
        RecyclerView list = wall.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Binds each position into a fresh holder instead of reading laid-out rows, so rows
            // off screen are counted as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            // Rows that are not ViewGroups hold no offer cells.
            if (!(holder.itemView instanceof ViewGroup)) {
                continue;
            }
            ViewGroup row = (ViewGroup) holder.itemView;
            for (int i = 0; i < row.getChildCount(); i++) {
                View cell = row.getChildAt(i);
                // Only visible offer cells count; hidden cells in a row are skipped.
                if (cell instanceof AdPositionView && cell.getVisibility() == View.VISIBLE) {
                    titles.add(((TextView) cell.findViewById(R.id.title)).getText().toString());
                }
            }
        }
        return titles;
    }

    private static List<String> titles(int first, int last) {
        // The range is inclusive: for example, titles(1, 9) builds nine entries, "Local App 1"
        // through "Local App 9".
        String[] titles = new String[last - first + 1];
        for (int n = first; n <= last; n++) {
            titles[n - first] = "Local App " + n;
        }
        return Arrays.asList(titles);
    }
}
