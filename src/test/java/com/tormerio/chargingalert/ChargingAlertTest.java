/*
 * Covers the charging-alert guide and the charging settings screen through ChargingManager's
 * enabled flags. The guide is opened by its launch helper, and the started intent is captured and
 * built as an activity. It ignores back, and its enable button turns the alert on, sets result
 * code 1 and closes. It then refuses to launch again. The settings screen shows two rows, and
 * clicking the second turns the charging report off.
 */
package com.tormerio.chargingalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tormerio.libcharging.ChargingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The charging-alert guide and the charging settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingAlertTest {

    @Test
    public void guideEnableSwitchesTheAlertOn() {
        Application app = RuntimeEnvironment.getApplication();
        // launch returns true while the alert is still off, and starts the guide through the
        // application rather than showing it directly.
        assertTrue(ChargingAlertFullScreenActivity.launch(app, -1, "test"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The intent captured from the application is the one the guide must be built from, so any
        // extras set by launch reach it.
        ChargingAlertFullScreenActivity guide = Robolectric.buildActivity(ChargingAlertFullScreenActivity.class, started).setup().get();

        // Back is consumed and, by default config, does not close the guide.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(guide.isFinishing());

        // The enable click flips ChargingManager's alert flag, sets result code 1 and finishes the
        // guide, all synchronously.
        guide.findViewById(R.id.activate_alert_enable_button).performClick();
        assertTrue(ChargingManager.isChargingAlertEnabled());
        assertEquals(1, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
        // Once the alert is on, the guide is not shown again.
        assertFalse(ChargingAlertFullScreenActivity.launch(app, -1, "test"));
    }

    @Test
    public void settingsRowTurnsTheReportOff() {
        ChargingSettingsActivity settings = Robolectric.buildActivity(ChargingSettingsActivity.class).setup().get();
        ViewGroup holder = settings.findViewById(R.id.smart_lock_settings_holder);
        // The holder has exactly two rows, and the report starts enabled, so the click on the
        // second row is what turns it off.
        assertEquals(2, holder.getChildCount());
        assertTrue(ChargingManager.isChargingReportEnabled());
        holder.getChildAt(1).performClick();
        assertFalse(ChargingManager.isChargingReportEnabled());
    }
}
