package com.bravoria.call;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zalrano.ledflashlight.washer.callassist.ScreenFlashDelegate;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.state.CallStateMonitor;
import com.bravoria.call.telephony.CallController;
import com.bravoria.call.themes.CallTheme;
import com.superapps.phonestate.ConfigurationManager;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Starts the screen-flash module as MyApplication does (config asset, ScreenFlashManager.init with
 * the app's ScreenFlashDelegate), after clearing the singletons a previous test left behind.
 */
final class FlashTestSupport {

    static final String NUMBER = "6505551234";

    private FlashTestSupport() {
    }

    static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Observers of the previous test's objects would outlive them in the static center.
        Field observers = HSGlobalNotificationCenter.class.getDeclaredField("OBSERVERS");
        observers.setAccessible(true);
        ((Map<?, ?>) observers.get(null)).clear();
        set(CallStateMonitor.class, null, "registered", false);
        set(ScreenFlashManager.class, null, "instance", null);
        set(FlashScreenManager.class, null, "instance", null);
        set(VideoManager.class, null, "instance", null);
        set(CallTheme.class, null, "themes", null);
        set(CallController.class, null, "lastAcceptTime", 0L);
        set(ConfigurationManager.class, ConfigurationManager.getInstance(), "started", false);
        CallStateMonitor monitor = CallStateMonitor.getInstance();
        set(CallStateMonitor.class, monitor, "adapter", null);
        set(CallStateMonitor.class, monitor, "lastState", -1);
        set(CallStateMonitor.class, monitor, "ringing", false);
        ConfigReader.load(app, "config-r.ya");
        ScreenFlashManager.init(new ScreenFlashDelegate());
        // Past the 1 s double-tap guard of CallController.acceptCall.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        return app;
    }

    static void callState(int state, String number) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state, number);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for the contact lookup thread of InCallWindow and the window it then posts.
     */
    static String waitForText(Activity activity, int id) throws InterruptedException {
        TextView view = (TextView) activity.findViewById(id);
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return view.getText().toString();
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
