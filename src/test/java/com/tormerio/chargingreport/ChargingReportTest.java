/*
 * Checks the plug and unplug reports that LockService opens on power broadcasts. Battery state is
 * sent as sticky ACTION_BATTERY_CHANGED broadcasts with scale 100, so the level reads as a
 * percent. The smart screen saver is switched on, which starts LockService; the service is then
 * created by hand. Power actions are broadcast, and the activity they start is captured. The
 * ChargingManager and ChargingReportManager singletons are cleared before each test.
 */
package com.tormerio.chargingreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.app.AlertDialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormerio.app.framework.FreshProcess;
import com.tormerio.libcharging.ChargingManager;
import com.zalrano.ledflashlight.washer.lockscreen.LockService;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Plug and unplug reports as the power broadcasts open them, and turning the report off.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingReportTest {

    /**
     * Fetched anew in each setup, since each test gets its own application object.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The singletons hold receivers of the previous test's application.
        FreshProcess.set(ChargingManager.class, "instance", null);
        // Clearing both instances makes each test build fresh managers that register on the
        // current application.
        FreshProcess.set(ChargingReportManager.class, "instance", null);
    }

    @SuppressWarnings("deprecation")
    private void battery(int level, boolean plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The broadcast is sticky, so a receiver registered later, as LockService's is, still gets
        // the last battery state.
        app.sendStickyBroadcast(intent);
        // Idling delivers the broadcast to the receivers already registered before the method
        // returns.
        ShadowLooper.idleMainLooper();
    }

    /** The reports come from LockService, which runs while the smart screen saver is on. */
    private void saverOn() {
        CallReminderSettings.setLockScreenEnabled(true);
        // Enabling the lock screen only asks for LockService to be started; the test takes that
        // intent and runs the service's lifecycle itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
        // startCommand takes flags 0 and start id 1; the service registers its power receivers
        // here.
        Robolectric.buildService(LockService.class, service).create().startCommand(0, 1);
    }

    private Intent power(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
        // Returns the report activity the broadcast started, or null when no report was opened.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void plugInShowsTheRemainingTimeFromTheChargingPace() {
        battery(50, true);
        saverOn();
        // One percent in 90 s: 49 % left take 73 minutes.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        battery(51, true);

        Intent started = power(Intent.ACTION_POWER_CONNECTED);
        assertEquals(ChargingReportPlugActivity.class.getName(), started.getComponent().getClassName());
        ChargingReportPlugActivity activity = Robolectric.buildActivity(ChargingReportPlugActivity.class, started).setup().get();
        assertEquals("1h 13m", text(activity, R.id.charging_report_time_overcharged_content));
    }

    @Test
    public void unplugShowsThePercentChargedSincePlugIn() {
        battery(40, false);
        saverOn();
        battery(40, true);
        // The plug report starts the charging span at 40 %.
        assertTrue(power(Intent.ACTION_POWER_CONNECTED) != null);
        battery(52, true);
        // The battery reaches 52 % before unplugging, so 52 − 40 = 12 % was charged since plug-in,
        // and 52 is shown as the current level.
        battery(52, false);

        Intent started = power(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(ChargingReportUnplugActivity.class.getName(), started.getComponent().getClassName());
        ChargingReportUnplugActivity activity = Robolectric.buildActivity(ChargingReportUnplugActivity.class, started).setup().get();
        assertEquals("12%", text(activity, R.id.charging_report_battery_charged_content));
        assertEquals("52", text(activity, R.id.charging_report_unplug_battery));
    }

    @Test
    public void turningTheReportOffFromItsPopupStopsTheNextOne() {
        battery(70, true);
        saverOn();
        Intent started = power(Intent.ACTION_POWER_CONNECTED);
        ChargingReportPlugActivity activity = Robolectric.buildActivity(ChargingReportPlugActivity.class, started).setup().get();

        activity.findViewById(R.id.charging_report_config_icon).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The turn-off row in the popup opens a confirm dialog instead of turning the report off
        // at once.
        popup.getContentView().findViewById(R.id.tv_turn_off).performClick();
        // The config asks for the confirm dialog by default; its negative button turns off.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the negative button and an idle, the report is off and the screen has finished.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(ChargingManager.isChargingReportEnabled());

        battery(70, false);
        // With the report off, neither an unplug nor a new plug-in opens a report activity.
        assertNull(power(Intent.ACTION_POWER_DISCONNECTED));
        battery(70, true);
        assertNull(power(Intent.ACTION_POWER_CONNECTED));
    }
}
