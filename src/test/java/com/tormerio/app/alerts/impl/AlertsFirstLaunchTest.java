/*
 * Checks that the first-launch alert appears over the front activity, and only once. The gate is
 * released, the dialog is closed with its positive button, and the gate is released again. A
 * second test builds a config by hand and checks how AlertManager.isAllowed reads its conditions.
 * A regional entry wins for the device's region, and the default entry applies everywhere else.
 */
package com.tormerio.app.alerts.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.tormerio.app.alerts.Alerts;
import com.tormerio.app.framework.activity.HSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlertsFirstLaunchTest {

    @Test
    public void firstLaunchAlertShowsOnceOverTheFrontActivity() {
        // A started activity must exist first, because the alert is shown over the front screen
        // once the gate opens.
        Robolectric.buildActivity(HSActivity.class).setup();

        // FlashlightActivity.showRateAlert releases the alert gate this way.
        Alerts.release();
        // The latest dialog is the one release just opened; null here means the gate did not show
        // the alert.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        assertEquals("Tap the big button to switch the flashlight on or off.",
                shadowOf(shown).getMessage().toString());

        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dismissal work the click posted, so isShowing is false
        // when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        // Releasing the gate a second time must not show the alert again: the latest dialog is
        // still the same object, not a new one.
        Alerts.release();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void regionalConditionOfTheDeviceRegionOverridesTheDefault() {
        // The default locale is JVM-wide, so it is saved here and restored in the finally block;
        // otherwise later tests would run in the US or France.
        Locale original = Locale.getDefault();
        Map<String, Object> regional = new HashMap<>();
        // This regional entry covers DE and US and turns the alert off there, while the default
        // entry turns it on.
        regional.put("Regions", Arrays.asList("DE", "US"));
        regional.put("Enabled", false);
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("Default", Collections.singletonMap("Enabled", true));
        conditions.put("Regional", Collections.singletonList(regional));
        Map<String, Object> config = new HashMap<>();
        config.put("Alert", Collections.singletonMap("Title", "T"));
        config.put("Conditions", conditions);

        FirstLaunchAlert alert = new FirstLaunchAlert();
        alert.loadConfig(config);
        try {
            Locale.setDefault(Locale.US);
            // With region US the regional entry matches, so Enabled=false wins and isAllowed is
            // false.
            assertFalse(AlertManager.getInstance().isAllowed(alert));
            Locale.setDefault(Locale.FRANCE);
            // With region FR no regional entry matches, so the default Enabled=true applies and
            // isAllowed is true.
            assertTrue(AlertManager.getInstance().isAllowed(alert));
        } finally {
            Locale.setDefault(original);
        }
    }
}
