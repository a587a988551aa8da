/*
 * Exercises the framework services the app runs on: the notification center, the shared preference
 * store, config loading with defaults, session tracking and GDPR consent. Each test registers
 * observers that append to one list, and asserts on its size and entries. Before each test, the
 * activity tracker's lists and started count are cleared. That way, the first activity started in
 * a test opens a new session.
 */
package com.tormerio.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The framework pieces that the app's jobs rest on, started as the application base starts them. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Log shared by every observer of a test; the assertions count what was delivered by looking
     * at its size and entries.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void freshProcess() {
        // Without this reset, activities left from an earlier test would keep the started count
        // above zero, and no session start or end would be seen.
        FreshProcess.sessions();
    }

    private NotificationObserver record() {
        // Logs "name" when no bundle comes with the notification, else "name:value of k"; for
        // example, a plain session-end notification is logged as the bare name.
        return (name, data) -> seen.add(name + (data == null ? "" : ":" + data.getString("k")));
    }

    @Test
    public void notificationSentUnderOneNameReachesObserversOfTheOthersUntilRemoved() {
        NotificationObserver observer = (name, bundle) -> seen.add("observer " + bundle.getString("k"));
        HSGlobalNotificationCenter.addObserver("X", observer);
        HSGlobalNotificationCenter.addObserver("X", record());
        DataBundle data = new DataBundle();
        data.putString("k", "v");
        // Sent through the other notification class, yet both observers of "X" on the global
        // center receive it, so seen grows from 0 to 2.
        com.tormerio.commons.notification.NotificationCenter.sendNotification("X", data);
        assertEquals(2, seen.size());
        assertTrue(seen.contains("observer v"));
        HSGlobalNotificationCenter.removeObserver(observer);
        // Only the recording observer is left, and it logs the bare "X" because no bundle is sent:
        // 2 + 1 = 3.
        HSGlobalNotificationCenter.sendNotification("X");
        assertEquals(3, seen.size());
    }

    @Test
    public void defaultPreferencesAreOneStoreUnderEveryName() {
        // A value written through one helper is read back through the other, so both names must
        // reach the same default store.
        PreferenceHelper.getDefault().putLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", 42L);
        assertEquals(42L, com.superapps.util.Preferences.getDefault().getLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", 0L));
        com.superapps.util.Preferences.getDefault().putLong("PREFS_KEY_FULL_SCREEN_AD_TIME", 7L);
        assertEquals(7L, PreferenceHelper.getDefault().getLong("PREFS_KEY_FULL_SCREEN_AD_TIME", 0L));
    }

    @Test
    public void configGivesDefaultsForMissingKeysAndAnnouncesEachLoad() {
        HSGlobalNotificationCenter.addObserver(ConfigReader.NOTIFICATION_CONFIG_CHANGED, record());
        // Loading a config that does not exist still sends one change notification, and the
        // getters then fall back to the given defaults or to an empty list.
        ConfigReader.load(HSApplication.getContext(), "no-such-config");
        assertEquals(1, seen.size());
        assertEquals(7, ConfigReader.getInt(7, "Application", "Missing"));
        assertEquals("d", ConfigReader.getString("d", "Application", "Missing"));
        assertTrue(ConfigReader.getList("Application", "Missing").isEmpty());
    }

    @Test
    public void sessionStartsWithTheFirstStartedActivityAndEndsAfterTheLastStops() {
        HSGlobalNotificationCenter.addObserver(ActivityTracker.NOTIFICATION_SESSION_START, record());
        HSGlobalNotificationCenter.addObserver(ActivityTracker.NOTIFICATION_SESSION_END, record());
        long before = ActivityTracker.getCurrentSessionId();
        // Two activities are started; the first start opens the session and logs the session-start
        // notification.
        ActivityController<HSActivity> first = Robolectric.buildActivity(HSActivity.class).setup();
        ActivityController<HSActivity> second = Robolectric.buildActivity(HSActivity.class).setup();
        // Stopping one of two started activities does not end the session, so the log still holds
        // only the start entry.
        first.pause().stop();
        assertEquals(1, seen.size());
        // The last stop ends the session: the log now has two entries, and the second is the bare
        // end name.
        second.pause().stop();
        assertEquals(2, seen.size());
        assertEquals(ActivityTracker.NOTIFICATION_SESSION_END, seen.get(1));
        // The session id grows by exactly one across the test, so exactly one new session was
        // opened.
        assertEquals(before + 1, ActivityTracker.getCurrentSessionId());
    }

    @Test
    public void consentChangeCallsTheListenerWithFromAndTo() {
        // MyApplication grants data usage at start to a user outside the GDPR countries.
        assertEquals(GdprConsent.ConsentState.ACCEPTED, GdprConsent.getConsentState());
        final List<String> changes = new ArrayList<>();
        // The listener gets the old and new state, and logs them as "from>to".
        GdprConsent.addListener((from, to) -> changes.add(from + ">" + to));
        // With a screen shown, leaving ACCEPTED does not end the process.
        Robolectric.buildActivity(HSActivity.class).setup();
        // Exactly one change is reported, and the state read back afterwards is DECLINED.
        GdprConsent.setConsentState(GdprConsent.ConsentState.DECLINED);
        assertEquals(1, changes.size());
        assertEquals("ACCEPTED>DECLINED", changes.get(0));
        assertEquals(GdprConsent.ConsentState.DECLINED, GdprConsent.getConsentState());
    }
}
