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
import com.tormerio.app.framework.FreshProcess;
import com.tormerio.commons.config.ConfigReader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Starts the screen-flash module as MyApplication does (config asset, ScreenFlashManager.init with
 * the app's ScreenFlashDelegate), after clearing the singletons a previous test left behind.
 */
final class FlashTestSupport {

    static final String NUMBER = "6505551234";

    private FlashTestSupport() {
    }

    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Observers of the previous test's objects would outlive them in the static center.
        FreshProcess.dropObservers("com.bravoria.call.", "com.eltaria.");
        FreshProcess.set(CallStateMonitor.class, "registered", false);
        FreshProcess.set(ScreenFlashManager.class, "instance", null);
        FreshProcess.set(FlashScreenManager.class, "instance", null);
        FreshProcess.set(VideoManager.class, "instance", null);
        FreshProcess.set(CallTheme.class, "themes", null);
        FreshProcess.set(CallController.class, "lastAcceptTime", 0L);
        FreshProcess.set(ConfigurationManager.getInstance(), "started", false);
        CallStateMonitor monitor = CallStateMonitor.getInstance();
        FreshProcess.set(monitor, "adapter", null);
        FreshProcess.set(monitor, "lastState", -1);
        FreshProcess.set(monitor, "ringing", false);
        // Before the config load, whose change event MyApplication answers through the manager.
        ScreenFlashManager.init(new ScreenFlashDelegate());
        ConfigReader.load(app, "config-r.ya");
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
    static String waitForText(Activity activity, int id) throws Exception {
        final TextView view = (TextView) activity.findViewById(id);
        FreshProcess.waitFor(() -> view.getText().length() > 0);
        return view.getText().toString();
    }
}
