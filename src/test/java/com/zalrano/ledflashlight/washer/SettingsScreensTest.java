/*
 * Checks the settings screens under the app's own Application: the settings list and the About
 * screen it opens, the data-usage consent toggle behind About, the lock-screen switch and the
 * call-reminder switch. Each test builds an activity with Robolectric and follows the intent that
 * screen started, read from the shadow's queues of started activities and services. makeGdprUser
 * writes the GDPR preference keys and then restores GdprConsent from them, so it must run before a
 * screen that reads consent is built.
 */
package com.zalrano.ledflashlight.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.bravoria.colorphone.gdpr.DataUsageSettingsActivity;
import com.bravoria.colorphone.gdpr.GdprConfig;
import com.tormerio.app.framework.GdprConsent;
import com.tormerio.commons.utils.PreferenceHelper;
import com.zalrano.ledflashlight.washer.activity.AboutActivity;
import com.zalrano.ledflashlight.washer.activity.CallerSettingsActivity;
import com.zalrano.ledflashlight.washer.activity.SettingsActivity;
import com.zalrano.ledflashlight.washer.activity.SmartScreenSaverSettingsActivity;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen, the rows it opens and the data-usage (GDPR) screen behind About, under the
 * app's own Application (the settings screen reads the screen-flash module it sets up).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Compared by name with the component of each started or stopped service.
     */
    private static final String LOCK_SERVICE = "com.zalrano.ledflashlight.washer.lockscreen.LockService";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the decided flag, the GDPR-user flag and consent state 0 to the default preferences,
     * then restore() reloads GdprConsent from those keys, so screens built afterwards see that
     * state.
     */
    private void makeGdprUser(boolean gdprUser) {
        PreferenceHelper prefs = PreferenceHelper.getDefault();
        prefs.putBoolean("hs.app.gdpr.IS_GDPR_USER_DECIDED", true);
        prefs.putBoolean("hs.app.gdpr.IS_GDPR_USER", gdprUser);
        // Not asked yet (the app's start grants consent at once to users outside the GDPR).
        prefs.putInt("hs.app.gdpr.CONSENT_STATE", 0);
        GdprConsent.restore();
    }

    @Test
    public void aboutRowOpensAboutWhoseLinksOpenAndChargingAndLockRowsStayHidden() {
        makeGdprUser(false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Both the charging row and the lock-screen row are hidden on this settings screen.
        assertEquals(View.GONE, activity.findViewById(R.id.smart_charging_settings_holder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.smart_lock_settings_holder_lock_screen).getVisibility());
        activity.findViewById(R.id.about_settings_holder).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        // Outside the GDPR the data-usage cell is hidden.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.data_usage_cell).getVisibility());
        about.findViewById(R.id.privacy_policy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // A startsWith("http") check accepts both http and https policy links.
        assertTrue(policy.getData().getScheme().startsWith("http"));
        about.findViewById(R.id.feed_back).performClick();
        assertEquals("mailto", shadowOf(about).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void dataUsageCellGrantsConsentAndTurningOffAsksFirst() {
        makeGdprUser(true);
        // Records each new state the listener reports, so its size is the number of consent
        // changes.
        final List<GdprConsent.ConsentState> changes = new ArrayList<>();
        GdprConsent.addListener(new GdprConsent.ConsentListener() {
            @Override
            public void onConsentChanged(GdprConsent.ConsentState from, GdprConsent.ConsentState to) {
                changes.add(to);
            }
        });

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.data_usage_cell).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(DataUsageSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The GDPR module's color scheme holds the app's toolbar colour resource by the time the
        // data-usage screen opens.
        assertEquals(R.color.settings_activity_toolbar_bgn, GdprConfig.colorScheme.backgroundColor);

        DataUsageSettingsActivity screen = Robolectric.buildActivity(DataUsageSettingsActivity.class, intent).setup().get();
        SwitchCompat toggle = (SwitchCompat) screen.findViewById(com.bravoria.colorphone.gdpr.R.id.data_usage_toggle_button);
        View cell = screen.findViewById(com.bravoria.colorphone.gdpr.R.id.data_usage_cell);
        // Consent state 0 from makeGdprUser shows as an unchecked toggle.
        assertFalse(toggle.isChecked());
        cell.performClick();
        assertTrue(toggle.isChecked());
        assertEquals(GdprConsent.ConsentState.ACCEPTED, GdprConsent.getConsentState());
        // Accepting produced exactly one reported change.
        assertEquals(1, changes.size());

        // A click on the checked toggle asks first: a confirm dialog appears, and after its OK
        // button closes it the toggle is still checked and consent is still ACCEPTED.
        cell.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(com.bravoria.colorphone.gdpr.R.id.tv_ok).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(toggle.isChecked());
        assertEquals(GdprConsent.ConsentState.ACCEPTED, GdprConsent.getConsentState());
    }

    @Test
    public void lockScreenSwitchStartsAndStopsTheLockService() {
        SmartScreenSaverSettingsActivity activity =
                Robolectric.buildActivity(SmartScreenSaverSettingsActivity.class).setup().get();
        SwitchCompat lockSwitch = (SwitchCompat) activity.findViewById(R.id.lock_screen_display_settings_switch);
        assertFalse(lockSwitch.isChecked());
        // Each getNext call removes one entry, so the empty loop drains both service queues;
        // afterwards only starts and stops caused by the switch remain.
        while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStoppedService() != null) {
            // forget the app start's own refresh of the lock service
        }

        activity.findViewById(R.id.lock_screen_display_holder).performClick();
        assertTrue(lockSwitch.isChecked());
        assertTrue(CallReminderSettings.isLockScreenEnabled());
        assertEquals(LOCK_SERVICE,
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.lock_screen_display_holder).performClick();
        assertFalse(CallReminderSettings.isLockScreenEnabled());
        assertEquals(LOCK_SERVICE,
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Turning the switch off stopped the service and started none.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void callReminderSwitchSavesTheSetting() {
        CallerSettingsActivity activity = Robolectric.buildActivity(CallerSettingsActivity.class).setup().get();
        SwitchCompat reminder = (SwitchCompat) activity.findViewById(R.id.reminder_display_settings_switch);
        assertFalse(reminder.isChecked());
        reminder.performClick();
        // The saved setting is read only after idling the main looper, so work the click posts has
        // run.
        ShadowLooper.idleMainLooper();
        assertTrue(CallReminderSettings.isCallReminderEnabled());
    }
}
