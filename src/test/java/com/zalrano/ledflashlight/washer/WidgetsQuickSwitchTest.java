/*
 * Robolectric tests drive QuickSwitchActivity's grid of sibling apps and its website banner, and
 * check which intent each tap starts and which screens finish. Each test builds the page itself
 * and reads started intents from the activity's shadow, so a tap is judged by its intent and not
 * by real navigation. The banner test changes the process-wide ConfigReader root and sends a
 * config-changed notification before it builds the page, and that order matters. tearDown calls
 * FreshProcess.dropObservers after every test.
 */
package com.zalrano.ledflashlight.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tormerio.app.framework.FreshProcess;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.flashlight.FlashlightDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The quick-switch page between the sibling LED apps, opened over the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsQuickSwitchTest {

    @After
    public void tearDown() {
        FreshProcess.dropObservers();
    }

    @Test
    public void missingSiblingOpensItsStorePageAndOnceInstalledItsTapLaunchesIt() {
        // Clears the static FlashlightDevice instance field so the main screen built next does not
        // find a device left by an earlier test in the same sandbox.
        FreshProcess.set(FlashlightDevice.class, "instance", null);
        // The main screen is built and kept because the last assertion checks that switching to
        // the sibling finishes it too.
        FlashlightActivity main = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        // The controller is kept so the page can later be paused, stopped, restarted and resumed,
        // as when the user comes back from the store.
        ActivityController<QuickSwitchActivity> controller = Robolectric.buildActivity(QuickSwitchActivity.class).setup();
        QuickSwitchActivity page = controller.get();
        // The shipped config leaves the website banner off.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.website_guide).getVisibility());
        GridView grid = (GridView) page.findViewById(R.id.gridview);
        // Position 0 reports installed and position 3 does not, which is the state the store
        // branch and the launch branch below rely on.
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(((QuickSwitchItem) grid.getAdapter().getItem(0)).isInstalled());
        assertFalse(((QuickSwitchItem) grid.getAdapter().getItem(3)).isInstalled());

        // The view is null, and position and id are both 3, the entry not yet installed, so this
        // tap takes the store branch.
        grid.performItemClick(null, 3, 3);
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalrano.ledflashlight.colorled",
                store.getData().toString());
        // Opening the store page leaves the quick-switch page open, unlike the launch branch
        // checked at the end.
        assertFalse(page.isFinishing());

        // Installed from the store; back on the page its tap switches to it.
        PackageInfo colorLed = new PackageInfo();
        colorLed.packageName = "com.zalrano.ledflashlight.colorled";
        // Registering the package with the shadow package manager is what turns the same grid
        // entry into an installed one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(colorLed);
        // The lifecycle runs through to resume so the page can see the new package, and idling the
        // looper then runs any work posted during resume.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Same grid and same position as the first tap; only the install state has changed.
        grid.performItemClick(null, 3, 3);
        Intent sibling = shadowOf(page).getNextStartedActivity();
        assertEquals("com.zalrano.ledflashlight.colorled", sibling.getComponent().getPackageName());
        assertEquals("com.zalrano.ledflashlight.colorled.FlashlightActivity", sibling.getComponent().getClassName());
        // The default is false, so the assertion also fails if the extra is missing.
        assertTrue(sibling.getBooleanExtra("QuickSwitchButtonShoulShow", false));
        assertTrue(page.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void thisAppClosesThePage() {
        // Position 0 is this app itself, so its tap only closes the page.
        QuickSwitchActivity page = Robolectric.buildActivity(QuickSwitchActivity.class).setup().get();
        ((GridView) page.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        assertTrue(page.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void configWithTheBannerOnShowsItAndItsTapOpensTheSite() {
        Map<String, Object> banner = new HashMap<>();
        banner.put("Show", true);
        banner.put("Text", "Our other lights");
        banner.put("Url", "https://example.org/lights");
        // The root, and below it the Application map, are copied before editing, so the maps
        // ConfigReader holds are not changed in place.
        Map<String, Object> root = new HashMap<>((Map<String, ?>) FreshProcess.get(ConfigReader.class, "root"));
        Map<String, Object> application = new HashMap<>((Map<String, ?>) root.get("Application"));
        // Only the QuickSwitch key is replaced; every other key copied from the shipped config
        // stays as it was.
        application.put("QuickSwitch", Collections.singletonMap("WebsiteBanner", banner));
        root.put("Application", application);
        FreshProcess.set(ConfigReader.class, "root", root);
        // Setting the field alone tells no one; the notification and the idle that follows let
        // config observers take in the new root before the page is built.
        HSGlobalNotificationCenter.sendNotification(ConfigReader.NOTIFICATION_CONFIG_CHANGED);
        shadowOf(Looper.getMainLooper()).idle();

        QuickSwitchActivity page = Robolectric.buildActivity(QuickSwitchActivity.class).setup().get();
        View websiteBanner = page.findViewById(R.id.website_guide);
        assertEquals(View.VISIBLE, websiteBanner.getVisibility());
        assertEquals("Our other lights", ((TextView) page.findViewById(R.id.url_description)).getText().toString());
        // Clicking the banner view itself starts a VIEW intent for the configured Url.
        websiteBanner.performClick();
        Intent site = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://example.org/lights", site.getData().toString());
    }
}
