/*
 * Two Robolectric tests send a screen-off broadcast and check whether LockScreenActivity is
 * started, depending on the lock-screen flag in CallReminderSettings. The helper next scans
 * Robolectric's queue of started activities or started services for one class and drops every
 * other entry it passes. The flag is set first in each test, because whether LockService gets
 * started follows from it.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalrano.ledflashlight.washer.util.CallReminderSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The smart screen saver: the framework's screen-off relay reaching LockService. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each getNext call removes one intent, so the entries before the match and the match itself
     * are used up; intents without a component are skipped, and null means the queue ran out.
     */
    private static Intent next(Application app, boolean activity, Class<?> wanted) {
        Intent intent;
        while ((intent = activity ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && wanted.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the broadcast to receivers before the test checks for a started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffWithTheSaverOnShowsTheLockScreen() {
        // What the settings switch does: the flag, then the service follows it.
        CallReminderSettings.setLockScreenEnabled(true);
        Intent service = next(app, false, LockService.class);
        assertNotNull("switching the saver on starts LockService", service);
        // Creating and starting the service from the intent the flag change queued is what
        // registers the screen-off handling under test.
        Robolectric.buildService(LockService.class, service).create().startCommand(0, 1);

        screenOff();

        assertNotNull(next(app, true, LockScreenActivity.class));
    }

    @Test
    public void screenOffWithTheSaverOffShowsNothing() {
        CallReminderSettings.setLockScreenEnabled(false);
        // With the flag off, no LockService start is queued at all.
        assertEquals(null, next(app, false, LockService.class));
        // Even with the service up (kept by the charging features), the lock screen stays away.
        Robolectric.buildService(LockService.class).create();

        screenOff();

        assertEquals(null, next(app, true, LockScreenActivity.class));
        assertFalse(CallReminderSettings.isLockScreenEnabled());
    }
}
