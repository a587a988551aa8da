/*
 * Robolectric tests that drive the call-assistant alert through simulated telephony events. Each
 * test first resets and starts the app with AssistTestSupport.start. It then feeds call states
 * through the shadow TelephonyManager and polls until the CallIdleAlertActivity start intent
 * appears. Finally it builds that activity and checks its views, menu flow or touch handling. The
 * cases are an ended outgoing call to the known contact, a missed call from an unknown number,
 * turning the assistant off from the alert menu, and closing the alert by touching outside it when
 * the config allows that.
 */
package com.eltaria.assistant;

import static com.eltaria.assistant.AssistTestSupport.CONTACT_NAME;
import static com.eltaria.assistant.AssistTestSupport.CONTACT_NUMBER;
import static com.eltaria.assistant.AssistTestSupport.UNKNOWN_NUMBER;
import static com.eltaria.assistant.AssistTestSupport.callState;
import static com.eltaria.assistant.AssistTestSupport.missedCall;
import static com.eltaria.assistant.AssistTestSupport.openAlert;
import static com.eltaria.assistant.AssistTestSupport.start;
import static com.eltaria.assistant.AssistTestSupport.text;
import static com.eltaria.assistant.AssistTestSupport.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.tormerio.app.framework.FreshProcess;
import com.tormerio.commons.config.ConfigReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AssistAlertTest {

    /**
     * Points the service host at loopback port 1, so these tests run without the local service
     * server that AssistServiceTest starts.
     */
    private static final String NO_SERVER = "http://127.0.0.1:1";

    @Test
    public void endedOutgoingCallOpensAlertWithContactNameAndAdCard() throws Exception {
        Application app = start(NO_SERVER);
        // The alert's ad placement is on while both the screen flash and the assistant are.
        ScreenFlashPrefs.setScreenFlashEnabled(true);
        // The number of the outgoing call comes only from this broadcast, because the call states
        // below are set with a null number.
        Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        outgoing.putExtra(Intent.EXTRA_PHONE_NUMBER, CONTACT_NUMBER);
        app.sendBroadcast(outgoing);
        // Runs the outgoing-call receiver before the call states change, so the number is known
        // when the call goes off hook.
        ShadowLooper.idleMainLooper();
        // Off hook and then idle, with no ringing first, models a call that was dialled out and
        // then ended.
        callState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        callState(TelephonyManager.CALL_STATE_IDLE, null);

        Intent alert = waitForAlert(5000);
        // waitForAlert returns null after 5 s, so this fails with a clear message rather than in
        // openAlert.
        assertNotNull(alert);
        CallIdleAlertActivity activity = openAlert(alert);
        // The name shows only because AssistContactsProvider resolves CONTACT_NUMBER on
        // phone_lookup.
        assertEquals(CONTACT_NAME, text(activity, R.id.alert_main_text));
        // Lets posted work finish, so the ad card is attached before its container's children are
        // counted.
        ShadowLooper.idleMainLooper();
        assertTrue(((ViewGroup) activity.findViewById(R.id.alert_ad_container)).getChildCount() > 0);
    }

    @Test
    public void unknownNumberShowsTheNumberAndSpamAction() throws Exception {
        Application app = start(NO_SERVER);
        missedCall(UNKNOWN_NUMBER);

        CallIdleAlertActivity activity = openAlert(waitForAlert(5000));
        assertEquals(UNKNOWN_NUMBER, text(activity, R.id.alert_main_text));
        // A ringing call that goes straight to idle is shown with the missed-call hint.
        assertEquals(app.getString(R.string.acb_alert_call_missed_calls), text(activity, R.id.alert_call_hint1));
        // For an unknown number, the alert offers the mark-as-spam action.
        assertNotNull(activity.findViewById(R.id.mark_as_spam));
    }

    @Test
    public void turningTheAssistantOffClosesAlertAndStopsTheNext() throws Exception {
        Application app = start(NO_SERVER);
        missedCall(UNKNOWN_NUMBER);
        CallIdleAlertActivity activity = openAlert(waitForAlert(5000));

        // Opens the overflow menu, then picks "turn off" in its popup, then answers the dialog
        // that follows.
        activity.findViewById(R.id.alert_menu_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_turn_off).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test expects the negative button to confirm turning the assistant off.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // A second missed call after turning off must start no alert. A 1 s wait is enough,
        // because only absence is checked.
        missedCall(UNKNOWN_NUMBER);
        assertNull(waitForAlert(1000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void touchOutsideClosesAlertWhenConfigAllowsIt() throws Exception {
        start(NO_SERVER);
        // Each config level is copied before it is edited, so the flag lands in new maps and the
        // maps read before stay as they were. The rebuilt chain is then stored back as the root.
        Map<String, Object> root = new HashMap<>((Map<String, Object>) FreshProcess.get(ConfigReader.class, "root"));
        Map<String, Object> application = new HashMap<>((Map<String, Object>) root.get("Application"));
        Map<String, Object> screenFlash = new HashMap<>((Map<String, Object>) application.get("ScreenFlash"));
        Map<String, Object> assistant = new HashMap<>((Map<String, Object>) screenFlash.get("CallAssistant"));
        assistant.put("CallAssistantCloseByClickOutside", true);
        screenFlash.put("CallAssistant", assistant);
        application.put("ScreenFlash", screenFlash);
        root.put("Application", application);
        // The edited root must be in place before the call, because the alert reads the
        // close-by-outside flag after this.
        FreshProcess.set(ConfigReader.class, "root", root);
        missedCall(UNKNOWN_NUMBER);
        CallIdleAlertActivity activity = openAlert(waitForAlert(5000));
        // Lets the layout and posted work settle, so the card has its final bounds before the
        // touch.
        ShadowLooper.idleMainLooper();

        // The card keeps a margin, so the screen's top-left corner lies outside it.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Runs the work the touch posted, so the finish request is visible to isFinishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
