/*
 * Robolectric tests drive LockScreenActivity's controls and the prompt that turns the screen saver
 * on: the torch button, the notification list fed by NotificationServiceV18, the
 * notification-access guide, and the disable path in the settings popup. Most tests first set
 * CallReminderSettings flags, which the lock screen and LockService read. Each test builds its
 * activities and services itself and reads outcomes from shadows: started and stopped intents, the
 * latest popup and dialog, and views added to the window manager.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;
import android.widget.TextView;

import com.tormerio.app.framework.FreshProcess;
import com.tormerio.flashlight.FlashlightDevice;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.lockscreen.view.NotificationGuideFloatingWindow;
import com.zalrano.ledflashlight.washer.service.NotificationServiceV18;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void torchToggleTurnsTheTorchOn() {
        // Prepares a torch camera through FreshProcess before the screen is built, so the button
        // has one to switch; torchOn then reads that torch next to FlashlightDevice.isOn.
        FreshProcess.torchCamera();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();

        lock.findViewById(R.id.lock_screen_flashlight_btn_container).performClick();

        assertTrue(FlashlightDevice.getInstance().isOn());
        assertTrue(FreshProcess.torchOn());
        assertEquals(lock.getString(R.string.light_on),
                ((TextView) lock.findViewById(R.id.lock_screen_flashlight_state_tv)).getText().toString());
    }

    @Test
    public void postedNotificationReachesThePageOnceAccessIsGranted() {
        CallReminderSettings.setGuideShown(true);
        // Access is granted by listing the service's flattened component name in this secure
        // setting, the condition the test name refers to.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationServiceV18.class).flattenToString());
        // The service is only created, not bound; onNotificationPosted is called on it directly
        // below.
        NotificationServiceV18 listener = Robolectric.buildService(NotificationServiceV18.class).create().get();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Idling lets the lock screen finish any work posted during setup before the notification
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle("Anna").setContentText("Lunch at one?").build();
        // The arguments are package and op package, id 7, no tag, uid 1000, initialPid and score
        // 0, the notification, this process's user and the post time.
        listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7, null,
                1000, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();

        ListView page = (ListView) lock.findViewById(R.id.lock_screen_notification_list);
        assertEquals(1, page.getAdapter().getCount());
        // The main page's banner counts it too.
        assertEquals("1", ((TextView) lock.findViewById(R.id.guide_item_badge)).getText().toString());
    }

    @Test
    public void notificationGuideOpensTheAccessSettings() {
        CallReminderSettings.setGuideShown(true);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Advancing four seconds runs the work the screen posts with a delay before the guide's
        // allow button is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View allow = lock.findViewById(R.id.guide_item_button);
        assertEquals(View.VISIBLE, allow.getVisibility());
        // Overlay permission is granted only after the guide has appeared, so the floating window
        // can be added when the delayed step runs.
        ShadowSettings.setCanDrawOverlays(true);

        allow.performClick();

        Intent settings = shadowOf(lock).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        assertFalse(CallReminderSettings.shouldShowNotificationGuide());
        // The guide window shows over the settings 1.5 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The shadowed WindowManager lists every view added to it, which is where the guide's
        // floating window shows up.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().stream().anyMatch(view -> view instanceof NotificationGuideFloatingWindow));
    }

    @Test
    public void disableDialogTurnsTheSaverOff() {
        CallReminderSettings.setGuideShown(true);
        CallReminderSettings.setLockScreenEnabled(true);
        // Enabling the saver queued a LockService start, and that intent is used to create the
        // service so the disable path has a running service to stop.
        Robolectric.buildService(LockService.class, shadowOf(app).getNextStartedService()).create();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();

        // Three taps in order: the settings icon opens a popup, the popup's close item opens a
        // dialog, and that dialog's close-once button disables the saver.
        lock.findViewById(R.id.lock_screen_img_setting).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_close_charging_boost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_close_once).performClick();

        assertFalse(CallReminderSettings.isLockScreenEnabled());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(lock.isFinishing());
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Skips what was started so far: only the screen-off's start counts.
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void enablePromptTurnsTheSaverOnForResult() {
        // The prompt is built with no extras, and its enable button alone sets the flag and
        // returns RESULT_OK.
        LockScreenAlertFullScreenActivity prompt = Robolectric.buildActivity(LockScreenAlertFullScreenActivity.class).setup().get();

        prompt.findViewById(R.id.activate_alert_enable_button).performClick();

        assertTrue(CallReminderSettings.isLockScreenEnabled());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertTrue(prompt.isFinishing());
    }
}
