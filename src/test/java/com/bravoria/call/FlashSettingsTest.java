/*
 * Drives the screen-flash settings through Robolectric: each test starts a fresh app with
 * FlashTestSupport.start(), builds the preview, permission or guide activity, and acts on its
 * views. It then checks the preference, the ScreenFlashManager listener calls or the next intent
 * popped from the shadow application. Turning the preview switch on sets the preference and, while
 * a permission is missing, also starts the permission screen. Any start that follows is returned
 * ahead of that one.
 */
package com.bravoria.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.zalrano.ledflashlight.washer.service.NotificationServiceV18;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The screen-flash settings (theme preview), the permission screen it opens and the guide.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FlashSettingsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh start also clears the ScreenFlashManager singleton, so the listener set below is
        // on the instance the app uses in this test.
        app = FlashTestSupport.start();
    }

    private Intent nextStarted() {
        // Pops one started intent; each call returns a different one until none is left, then
        // null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void previewChoiceIsTheThemeTheNextCallShows() throws Exception {
        final List<String> shown = new ArrayList<>();
        // Collects the theme name of every selection the manager reports; deselections are
        // ignored.
        ScreenFlashManager.getInstance().setListener(new ScreenFlashManager.ScreenFlashListener() {
            @Override
            public void onThemeSelected(String themeName) {
                shown.add(themeName);
            }

            @Override
            public void onThemeDeselected(String themeName) {
            }
        });
        InCallThemePreviewActivity preview = Robolectric.buildActivity(InCallThemePreviewActivity.class).setup().get();
        ((SwitchCompat) preview.findViewById(R.id.screen_flash_switch)).setChecked(true);
        ViewGroup list = (ViewGroup) preview.findViewById(R.id.theme_list);
        // The list holds three theme cells; the test picks the one at index 1.
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();

        FlashTestSupport.callState(TelephonyManager.CALL_STATE_RINGING, FlashTestSupport.NUMBER);
        // The most recent start comes first.
        Intent flash = nextStarted();
        assertEquals(FlashScreenActivity.class.getName(), flash.getComponent().getClassName());
        Robolectric.buildActivity(FlashScreenActivity.class, flash).setup();
        // Building the flash screen selects the chosen theme exactly once: the cell at index 1
        // gives the theme named "2", so the list reads "[2]".
        assertEquals("[2]", shown.toString());
    }

    @Test
    public void turningOnWithAPermissionMissingOpensThePermissionScreen() {
        InCallThemePreviewActivity preview = Robolectric.buildActivity(InCallThemePreviewActivity.class).setup().get();
        ((SwitchCompat) preview.findViewById(R.id.screen_flash_switch)).setChecked(true);
        // The preference is on even though a permission is still missing.
        assertTrue(ScreenFlashPrefs.isScreenFlashEnabled());
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(RequestPermissionsActivity.class.getName(), intent.getComponent().getClassName());
        RequestPermissionsActivity screen = Robolectric.buildActivity(RequestPermissionsActivity.class, intent).setup().get();
        // READ_CONTACTS is not granted, so the phone/contacts cell is offered.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone_contacts_cell_actions_view).getVisibility());
    }

    @Test
    public void connectedNotificationListenerTicksTheCellAndClosesTheScreen() {
        // With contacts granted, notification access is the cell the test drives.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        InCallThemePreviewActivity preview = Robolectric.buildActivity(InCallThemePreviewActivity.class).setup().get();
        ((SwitchCompat) preview.findViewById(R.id.screen_flash_switch)).setChecked(true);
        RequestPermissionsActivity screen = Robolectric.buildActivity(RequestPermissionsActivity.class, nextStarted()).setup().get();
        View allow = screen.findViewById(R.id.notification_access_cell_actions_text);
        allow.performClick();

        // Access granted in the settings: the system connects the app's listener.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationServiceV18.class).flattenToString());
        // Sets the secure setting the system keeps for enabled listeners, then calls
        // onListenerConnected on the app's service as the system would on connecting it.
        Robolectric.buildService(NotificationServiceV18.class).create().get().onListenerConnected();
        // Two seconds of main-looper time let the fade, the tick and the screen's closing run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The button fades off the tick, which has a layer to show.
        assertEquals(0f, allow.getAlpha(), 0f);
        LottieAnimationView tick = (LottieAnimationView) screen.findViewById(R.id.notification_access_cell_actions_bg);
        // The tick's animation has loaded, with at least one layer to draw.
        assertFalse(tick.getComposition().getLayers().isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guideShowsItsImageAndEnableTurnsTheFlashOn() {
        // Starts the guide through its static helper; the intent it starts is popped by
        // nextStarted() below.
        InCallThemeGuideActivity.startGuide(app, 100, 2);
        ActivityController<InCallThemeGuideActivity> controller =
                Robolectric.buildActivity(InCallThemeGuideActivity.class, nextStarted()).setup();
        InCallThemeGuideActivity guide = controller.get();
        // The guide's image view has a drawable once setup() has run.
        assertNotNull(((ImageView) guide.findViewById(R.id.acb_phone_theme_guide_image)).getDrawable());
        guide.findViewById(R.id.activate_alert_enable_button).performClick();
        // Pressing enable turns the flash preference on and closes the guide.
        assertTrue(ScreenFlashPrefs.isScreenFlashEnabled());
        assertTrue(guide.isFinishing());
        // Stopping tears down the shared video player.
        controller.pause().stop().destroy();
    }
}
