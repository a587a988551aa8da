/*
 * Follows a push from the raw GCM broadcast to the screen it opens. The broadcast is forwarded as
 * an APPPushReceiver service start, and that service is run by hand. It posts a notification,
 * whose content intent opens HSPushActionActivitySub. That screen shows the message in a dialog
 * and finishes once the positive button is clicked. A second test resets PushNotifier's static
 * nextId to 1 before each of two pushes. Both notifications must then still be present.
 */
package com.tormerio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tormerio.app.framework.FreshProcess;
import com.tormerio.apps.framework.sub.APPPushReceiver;
import com.tormerio.apps.framework.sub.HSPushActionActivitySub;
import com.tormerio.push.core.PushNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushGcmDeliveryTest {

    @Test
    public void gcmMessageReachesThePushScreenWithItsText() {
        Application app = RuntimeEnvironment.getApplication();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("title", "News")
                .putExtra("message", "Hello from push")
                .putExtra("button1", "Open");
        app.sendOrderedBroadcast(gcm, null);
        // Idling runs the receiver, which hands the push on as a service start instead of posting
        // anything itself.
        shadowOf(Looper.getMainLooper()).idle();

        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(APPPushReceiver.class.getName(), forwarded.getComponent().getClassName());
        // Robolectric does not run started services, so the forwarded intent is run through the
        // service's handleIntent here.
        Robolectric.buildIntentService(APPPushReceiver.class, forwarded).create().handleIntent();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's pending intent holds the intent of the push screen; building that
        // activity is what a tap would do.
        Intent screenIntent = shadowOf(notification.contentIntent).getSavedIntent();
        HSPushActionActivitySub screen =
                Robolectric.buildActivity(HSPushActionActivitySub.class, screenIntent).setup().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Hello from push", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushAfterAProcessRestartKeepsTheShownNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The counter starts at 1 for both pushes, as in a freshly started process.
        FreshProcess.set(PushNotifier.class, "nextId", 1);
        for (String message : new String[] {"First", "Second"}) {
            Intent push = new Intent(PushNotifier.ACTION_RECEIVE).putExtra("message", message);
            Robolectric.buildIntentService(APPPushReceiver.class, push).create().handleIntent();
            // The push service's process is killed: a new one starts counting again.
            FreshProcess.set(PushNotifier.class, "nextId", 1);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications remain, so the second push, numbered from 1 again, did not replace the
        // first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
