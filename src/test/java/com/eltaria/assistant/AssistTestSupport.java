/*
 * Helpers shared by the call-assistant tests. The expected order is start, then callState or
 * missedCall, then waitForAlert, then openAlert. start resets static state, sets the service URL
 * in the config and registers the test contacts provider before the app starts. The call helpers
 * move the shadow TelephonyManager between states. waitForAlert polls the started-activity queue
 * until the alert intent turns up, or returns null after the timeout.
 */
package com.eltaria.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.eltaria.assistant.config.CallAssistantManager;
import com.eltaria.assistant.receiver.IncomingCallReceiver;
import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.superapps.phonestate.ConfigurationManager;
import com.tormerio.app.framework.FreshProcess;
import com.tormerio.commons.config.ConfigReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app for a call-assistant test as a new process would (the test classes load it
 * lazily), after clearing the singletons a previous test left in this sandbox: MyApplication inits
 * CallAssistantManager with the app's delegate and the shipped config.
 */
final class AssistTestSupport {

    /**
     * The only number AssistContactsProvider resolves to a name; UNKNOWN_NUMBER differs, so its
     * lookup returns no rows.
     */
    static final String CONTACT_NUMBER = "6505550100";
    static final String CONTACT_NAME = "Alice Example";
    static final String UNKNOWN_NUMBER = "6505550199";

    private AssistTestSupport() {
    }

    /** Starts the app with the phone-number service host pointed at serverUrl. */
    @SuppressWarnings("unchecked")
    static Application start(String serverUrl) throws Exception {
        FreshProcess.grantBeforeStart(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        // Clears the static and singleton state a previous test left in the sandbox, so each test
        // sees a first call.
        FreshProcess.set(CallAssistantManager.class, "instance", null);
        FreshProcess.set(IncomingCallReceiver.CallStateMonitor.class, "callAnswered", false);
        FreshProcess.set(IncomingCallReceiver.CallStateMonitor.class, "lastNumber", null);
        FreshProcess.set(ConfigurationManager.getInstance(), "started", false);
        FreshProcess.set(ConfigurationManager.getInstance(), "lastNumber", null);
        IncomingCallReceiver.CallStateMonitor monitor = IncomingCallReceiver.CallStateMonitor.getInstance();
        // -1 matches none of the TelephonyManager call states (0 to 2).
        FreshProcess.set(monitor, "lastCallState", -1);
        FreshProcess.set(monitor, "assistantConfig", null);
        // With lazy loading, the application may be created here, so every reset above comes
        // before its startup code.
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> root = new HashMap<>((Map<String, Object>) FreshProcess.get(ConfigReader.class, "root"));
        // Replaces the whole libService section with a single ServerUrl entry; singletonMap cannot
        // be changed later.
        root.put("libService", Collections.singletonMap("ServerUrl", serverUrl));
        FreshProcess.set(ConfigReader.class, "root", root);
        // Registers the contacts provider under ContactsContract.AUTHORITY, so phone lookups reach
        // AssistContactsProvider.
        Robolectric.setupContentProvider(AssistContactsProvider.class, ContactsContract.AUTHORITY);
        // Runs any startup work posted to the main looper before a test feeds call states.
        ShadowLooper.idleMainLooper();
        return app;
    }

    static void callState(int state, String number) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow reports the new state to registered listeners; idling the main looper then
        // runs what they posted.
        shadowOf(tm).setCallState(state, number);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A missed call: ringing, then idle.
     */
    static void missedCall(String number) {
        callState(TelephonyManager.CALL_STATE_RINGING, number);
        callState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    /**
     * Waits for the contact lookup task and returns the intent of the alert it starts, or null.
     */
    static Intent waitForAlert(long timeoutMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // For example, a timeout of 5000 gives a deadline 5 s from now, checked at each pass of
        // about 20 ms.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent intent;
            // Drains every started activity and drops the ones that are not the alert, so an
            // earlier unrelated start cannot hide it. Dropped intents are gone from the queue.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && CallIdleAlertActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            // Sleeping gives the background contact lookup time to finish before the next check.
            Thread.sleep(20);
        }
        return null;
    }

    static CallIdleAlertActivity openAlert(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be queried at once.
        return Robolectric.buildActivity(CallIdleAlertActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView; any other view fails the cast.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
