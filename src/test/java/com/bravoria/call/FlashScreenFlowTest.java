/*
 * Drives the incoming-call flow through Robolectric: each test starts a fresh app with
 * FlashTestSupport.start(), then puts the shadow TelephonyManager into ringing or idle. Any
 * activity this starts is popped from the shadow application and built from its intent. The ring()
 * helper is shared by every test that needs an open flash screen. The tests then press accept or
 * reject and check the next intent, the preferences, the CallController log and whether each
 * screen finishes.
 */
package com.bravoria.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.bravoria.call.activity.AcceptCallActivity;
import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.tormerio.commons.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A ringing call, as the phone-state source reports it, opens the flash screen; accept and
 * reject from it go to CallController.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FlashScreenFlowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Resets the singletons and monitor state the previous test left behind and moves the
        // clock 5 s ahead, so each test starts from a new process.
        app = FlashTestSupport.start();
    }

    /**
     * Rings with the flash on and returns the flash screen built from the intent it started.
     */
    private FlashScreenActivity ring() throws Exception {
        // The preference must be set before the ringing state arrives; with it off, no screen
        // opens, as ringingWithFlashOffOpensNothing checks.
        ScreenFlashPrefs.setScreenFlashEnabled(true);
        FlashTestSupport.callState(TelephonyManager.CALL_STATE_RINGING, FlashTestSupport.NUMBER);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("flash screen started", intent);
        assertEquals(FlashScreenActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist for the lookups below.
        FlashScreenActivity activity = Robolectric.buildActivity(FlashScreenActivity.class, intent).setup().get();
        // Waits until the contact lookup has filled the second line, so later reads do not race
        // its thread.
        FlashTestSupport.waitForText(activity, R.id.second_line);
        return activity;
    }

    @Test
    public void ringingWithFlashOnShowsTheCallerNumber() throws Exception {
        FlashScreenActivity activity = ring();
        String firstLine = FlashTestSupport.waitForText(activity, R.id.first_line);
        // The first line may carry formatting, so non-digits are stripped: "(650) 555-1234"
        // becomes 6505551234 and matches NUMBER.
        assertEquals(FlashTestSupport.NUMBER, firstLine.replaceAll("\\D", ""));
        // No contact has this number here, so the second line shows the unknown-caller text.
        assertEquals(activity.getString(R.string.acb_phone_unkown_caller_name),
                FlashTestSupport.waitForText(activity, R.id.second_line));
    }

    @Test
    public void ringingWithFlashOffOpensNothing() {
        ScreenFlashPrefs.setScreenFlashEnabled(false);
        FlashTestSupport.callState(TelephonyManager.CALL_STATE_RINGING, FlashTestSupport.NUMBER);
        // A null here means the ringing state started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hangingUpClosesTheFlashScreen() throws Exception {
        ring();
        // Going idle starts the flash screen again with a closing intent.
        FlashTestSupport.callState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent close = shadowOf(app).getNextStartedActivity();
        assertNotNull(close);
        // That closing intent carries no number extra, which is what makes the screen finish
        // during create.
        assertNull(close.getStringExtra(FlashScreenActivity.numberExtra));
        assertTrue(Robolectric.buildActivity(FlashScreenActivity.class, close).create().get().isFinishing());
    }

    @Test
    public void acceptFallsBackToTheHeadsetKeyScreenWhichClosesOnPhoneState() throws Exception {
        FlashScreenActivity activity = ring();
        activity.findViewById(R.id.call_accept).performClick();
        // No ANSWER_PHONE_CALLS, no notification access and no hidden ITelephony method here.
        Intent accept = shadowOf(app).getNextStartedActivity();
        assertNotNull(accept);
        assertEquals(AcceptCallActivity.class.getName(), accept.getComponent().getClassName());
        // The flash screen finishes as soon as it hands off to the headset-key screen.
        assertTrue(activity.isFinishing());

        // The headset-key screen presses the hook (down and up) and closes on the next phone state.
        AcceptCallActivity keys = Robolectric.buildActivity(AcceptCallActivity.class, accept).setup().get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Two dispatched media key events: the hook key down and then up.
        assertEquals(2, shadowOf(audio).getDispatchedMediaKeyEvents().size());
        keys.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Runs the main looper so the broadcast reaches the screen's phone-state receiver.
        ShadowLooper.idleMainLooper();
        assertTrue(keys.isFinishing());
    }

    @Test
    public void rejectGoesToTheControllerAndShowsHangingUp() throws Exception {
        FlashScreenActivity activity = ring();
        activity.findViewById(R.id.call_reject).performClick();
        // The hidden endCall is missing on this platform, so the controller's fallbacks ran.
        boolean fallback = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallController")) {
            // The OR keeps the flag true once any CallController log entry reports the failed
            // reject.
            fallback |= item.msg.contains("rejectCall fail");
        }
        assertTrue(fallback);
        // The controller records in the default preferences that the user rejected the call.
        assertTrue(PreferenceHelper.getDefault().getBoolean("acb.phone.reject.call.by.user"));
        assertEquals(activity.getString(R.string.acb_phone_hang_up), FlashTestSupport.waitForText(activity, R.id.second_line));
        // The screen closes no later than 700 ms after showing the hang-up text, so the looper is
        // run that far.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
