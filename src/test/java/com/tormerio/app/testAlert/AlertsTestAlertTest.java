/*
 * Drives TestAlertActivity with a two-button JSON task passed through its intent extras. It checks
 * that the dialog body comes from the task and that the positive button opens button2's URL and
 * finishes the screen. A session-end notification also closes the screen. After a rotation, the
 * old dialog is gone, one new dialog shows, and the activity stays alive.
 */
package com.tormerio.app.testAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.tormerio.app.framework.ActivityTracker;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertsTestAlertTest {

    /**
     * The task has a title and body text plus two buttons; only button2 carries a url, which the
     * positive-button test expects to be opened.
     */
    private static final String TASK = "{\"title\":{\"text\":\"T\"},\"body\":{\"text\":\"B\"},"
            + "\"button1\":{\"text\":\"No\"},\"button2\":{\"text\":\"Go\",\"url\":\"https://example.org/x\"}}";

    private TestAlertActivity start() {
        Intent intent = new Intent(HSApplication.getContext(), TestAlertActivity.class)
                .putExtra("JSONObject", TASK).putExtra("TaskName", "RtotTestAlert");
        // The screen reads the task from the "JSONObject" extra and its name from "TaskName";
        // setup runs it through create, start and resume so the dialog is on screen.
        return Robolectric.buildActivity(TestAlertActivity.class, intent).setup().get();
    }

    @Test
    public void twoButtonAlertOpensTheButtonUrlAndCloses() {
        TestAlertActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("B", shadowOf(dialog).getMessage().toString());

        // The positive button is the one bound to button2 here, because clicking it opens
        // button2's URL.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper runs the work posted by the click, so the view intent has been started and
        // finish called before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/x", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertClosesWhenTheSessionEnds() {
        TestAlertActivity activity = start();
        assertFalse(activity.isFinishing());
        // The notification is sent straight through the global center, with no real activity
        // stopping, to show that the screen listens for session end.
        HSGlobalNotificationCenter.sendNotification(ActivityTracker.NOTIFICATION_SESSION_END);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationLeavesOneAlertShowing() {
        Intent intent = new Intent(HSApplication.getContext(), TestAlertActivity.class)
                .putExtra("JSONObject", TASK).putExtra("TaskName", "RtotTestAlert");
        ActivityController<TestAlertActivity> controller = Robolectric.buildActivity(TestAlertActivity.class, intent).setup();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Recreate destroys the first instance with its dialog and builds a new one, which must
        // show its own dialog and must not finish.
        controller.recreate();
        assertFalse(first.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(controller.get().isFinishing());
    }
}
