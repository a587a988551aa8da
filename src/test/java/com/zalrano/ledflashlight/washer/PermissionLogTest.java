package com.zalrano.ledflashlight.washer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.DateUtils;

import com.superapps.util.Preferences;
import com.tormerio.app.framework.FreshProcess;
import com.tormerio.flashlight.FlashlightDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The daily permission-state event, logged when a session ends (HOME on the main screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionLogTest {

    @After
    public void tearDown() {
        FreshProcess.dropObservers();
    }

    @Test
    public void homeAfterADaysGapLogsThePermissionStateOnce() {
        FreshProcess.sessions();
        FreshProcess.set(FlashlightDevice.class, "instance", null);
        ActivityController<FlashlightActivity> main = Robolectric.buildActivity(FlashlightActivity.class).setup();
        // Never logged before: the first HOME logs, a second session the same day does not.
        for (int session = 1; session <= 2; session++) {
            main.pause().stop();
            assertEquals("session " + session, 1, permissionChecks());
            main.restart().resume();
        }
        // The last log a day back (the app reads the wall clock, which Robolectric leaves running).
        Preferences prefs = Preferences.get("main_prefs");
        prefs.putLong("default_launcher_logged_epoch",
                prefs.getLong("default_launcher_logged_epoch", 0L) - DateUtils.DAY_IN_MILLIS);
        main.pause().stop();
        assertEquals(2, permissionChecks());
    }

    private static int permissionChecks() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("FirebaseAnalytics > Flashlight_Permission_Check").size();
    }
}
