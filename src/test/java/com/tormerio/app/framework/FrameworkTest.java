package com.tormerio.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.superapps.phonestate.ConfigurationManager;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.PreferenceHelper;
import com.tormerio.flashlight.FlashlightDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

/** The framework pieces that the app's jobs rest on, started as the application base starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class FrameworkTest {

    private final List<String> seen = new ArrayList<>();

    /** Robolectric keeps static state between tests; a new process would start with none. */
    @Before
    public void freshProcess() throws Exception {
        set(ActivityTracker.class, null, "startedCount", 0);
        ((List<?>) get(ActivityTracker.class, "startedActivities")).clear();
        set(ConfigurationManager.class, ConfigurationManager.getInstance(), "started", false);
        set(ConfigurationManager.class, ConfigurationManager.getInstance(), "phoneStateListener", null);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private NotificationObserver record() {
        return (name, data) -> seen.add(name + (data == null ? "" : ":" + data.getString("k")));
    }

    @Test
    public void notificationSentUnderOneNameReachesObserversOfTheOthersUntilRemoved() {
        com.tormerio.commons.e.c obfuscated = (name, bundle) -> seen.add("e.c " + bundle.getString("k"));
        com.tormerio.commons.e.a_2.a("X", obfuscated);
        HSGlobalNotificationCenter.addObserver("X", record());
        DataBundle data = new DataBundle();
        data.putString("k", "v");
        com.tormerio.commons.notification.NotificationCenter.sendNotification("X", data);
        assertEquals(2, seen.size());
        assertTrue(seen.contains("e.c v"));
        com.tormerio.commons.e.a_2.a(obfuscated);
        com.tormerio.commons.e.a_2.a("X");
        assertEquals(3, seen.size());
    }

    @Test
    public void defaultPreferencesAreOneStoreUnderEveryName() {
        PreferenceHelper.getDefault().putLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", 42L);
        assertEquals(42L, com.superapps.util.n.a().a("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", 0L));
        com.superapps.util.Preferences.getDefault().putLong("PREFS_KEY_FULL_SCREEN_AD_TIME", 7L);
        assertEquals(7L, com.tormerio.commons.f.i.a().a("PREFS_KEY_FULL_SCREEN_AD_TIME", 0L));
    }

    @Test
    public void configGivesDefaultsForMissingKeysAndAnnouncesEachLoad() {
        HSGlobalNotificationCenter.addObserver(ConfigReader.NOTIFICATION_CONFIG_CHANGED, record());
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
        ActivityController<HSActivity> first = Robolectric.buildActivity(HSActivity.class).setup();
        ActivityController<HSActivity> second = Robolectric.buildActivity(HSActivity.class).setup();
        first.pause().stop();
        assertEquals(1, seen.size());
        second.pause().stop();
        assertEquals(2, seen.size());
        assertEquals(ActivityTracker.NOTIFICATION_SESSION_END, seen.get(1));
        assertEquals(before + 1, ActivityTracker.getCurrentSessionId());
    }

    @Test
    public void consentChangeCallsTheListenerWithFromAndTo() {
        final List<String> changes = new ArrayList<>();
        b.a((from, to) -> changes.add(from + ">" + to));
        GdprConsent.setConsentState(GdprConsent.ConsentState.TO_BE_CONFIRMED);
        changes.clear();
        GdprConsent.setConsentState(GdprConsent.ConsentState.ACCEPTED);
        assertEquals(1, changes.size());
        assertEquals("TO_BE_CONFIRMED>ACCEPTED", changes.get(0));
        assertEquals(b.b_2.ACCEPTED, b.c());
    }

    @Test
    public void ringingCallPostsTheCallStateWithTheNumber() {
        Context context = HSApplication.getContext();
        shadowOf(HSApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final List<DataBundle> events = new ArrayList<>();
        HSGlobalNotificationCenter.addObserver(ConfigurationManager.EVENT_CALL_STATE_CHANGED,
                (NotificationObserver) (name, data) -> events.add(data));
        ConfigurationManager.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.isEmpty());
        DataBundle last = events.get(events.size() - 1);
        assertEquals(TelephonyManager.CALL_STATE_RINGING, last.getInt(ConfigurationManager.EXTRA_CALL_STATE));
        assertEquals("5551234", last.getString(ConfigurationManager.EXTRA_INCOMING_NUMBER));
    }

    @Test
    public void torchTurnsOnAndOffThroughTheCameraService() throws Exception {
        CameraManager cameras = (CameraManager) HSApplication.getContext().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadowCharacteristics = Shadow.extract(characteristics);
        shadowCharacteristics.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
        FlashlightDevice torch = FlashlightDevice.getInstance();
        assertTrue(torch.turnOn());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        torch.turnOff();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
