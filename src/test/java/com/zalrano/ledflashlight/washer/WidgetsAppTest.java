/*
 * Checks paths that end in the main screen or the app object: a widget tap that opens the main
 * screen with the torch on, the torch lit again after unlock, the all-in-one guide in the second
 * session only, the power-connected broadcast starting the lock service, and the once-a-day
 * permission log when a session ends. setUp clears the torch singleton, sets up the camera torch
 * and resets session counting before each test, and tearDown drops observers. Tests drive
 * lifecycles through ActivityController and read starts from the application shadow's queues.
 */
package com.zalrano.ledflashlight.washer;

import static com.tormerio.app.framework.FreshProcess.torchOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ralraria.skin.SkinConfig;
import com.tormerio.app.framework.FreshProcess;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.flashlight.FlashlightDevice;
import com.zalrano.ledflashlight.washer.activity.AllInOneGuideActivity;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/**
 * The jobs of this area that end in the main screen or the app object: a widget tap lights the
 * torch, unlocking relights it, the session-start guide, and the power-connected hook. Runs under
 * MyApplication with Robolectric's CameraManager as the torch.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsAppTest {

    /**
     * Compared by name with the component of the started service.
     */
    private static final String LOCK_SERVICE = "com.zalrano.ledflashlight.washer.lockscreen.LockService";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.set(FlashlightDevice.class, "instance", null);
        FreshProcess.torchCamera();
        // Sessions are counted in static state, which earlier tests in this sandbox leave behind.
        FreshProcess.sessions();
    }

    @After
    public void tearDown() {
        FreshProcess.dropObservers();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void widgetTapOpensTheMainScreenWithTheTorchOn() {
        // Set to 0 so the single widget start can be seen raising it to 1.
        SkinConfig.tipsCount = 0;
        // Binding id 5 to WasherWidget lets the widget manager keep the views the update sets for
        // that id.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(5, new ComponentName(app, WasherWidget.class));
        // Delivered as the system does (Robolectric would hand it to both providers).
        new WasherWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, WasherWidget.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{5}));
        // getViewFor(5) inflates the RemoteViews the update stored; clicking widgetbtn sends the
        // button's pending intent, which starts the main screen.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(5).findViewById(R.id.widgetbtn).performClick();
        idle(Duration.ZERO);

        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashlightActivity.class.getName(), start.getComponent().getClassName());
        // The flag is tested by masking, because other flags may also be set.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, SkinConfig.tipsCount);
        // The main screen is built from the widget's own intent, and starting it that way lights
        // the torch.
        Robolectric.buildActivity(FlashlightActivity.class, start).setup();
        idle(Duration.ZERO);
        assertTrue(torchOn());
    }

    @Test
    public void unlockRelightsTheTorchReleasedAtScreenOff() {
        ActivityController<FlashlightActivity> main =
                Robolectric.buildActivity(FlashlightActivity.class).setup();
        idle(Duration.ZERO);
        assertTrue(torchOn());
        // Screen off stops the main screen, which releases the light.
        main.pause().stop();
        assertFalse(torchOn());
        // Unlocking brings it back to the front and the system says the user is present.
        main.restart().start();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(Duration.ZERO);
        assertTrue(torchOn());
    }

    @Test
    public void secondSessionShowsTheAllInOneGuideOnce() {
        // Config Application -> FeaturesGuide -> AllInOne -> Enable = true turns the guide on for
        // this test.
        Map<String, ?> allInOne = Collections.singletonMap("AllInOne", Collections.singletonMap("Enable", true));
        FreshProcess.set(ConfigReader.class, "root",
                Collections.singletonMap("Application", Collections.singletonMap("FeaturesGuide", allInOne)));

        ActivityController<FlashlightActivity> main =
                Robolectric.buildActivity(FlashlightActivity.class).setup().windowFocusChanged(true);
        idle(Duration.ofSeconds(1));
        assertFalse(guideStarted());

        for (int session = 2; session <= 3; session++) {
            main.pause().stop();
            main.restart().start().resume().windowFocusChanged(true);
            idle(Duration.ofSeconds(1));
            // The guide is expected in session 2 and not in session 3, so it is shown only once.
            assertEquals("session " + session, session == 2, guideStarted());
        }
    }

    /**
     * Reads started activities until it finds the guide or the queue is empty; intents without a
     * component are skipped, and a match returns at once, leaving any later starts in the queue.
     */
    private boolean guideStarted() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && AllInOneGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void powerConnectedStartsTheLockServiceWhileTheLockScreenIsOn() {
        CallReminderSettings.setLockScreenEnabled(true);
        // Enabling the lock screen may start the service itself, so the loop drains those starts
        // and leaves only the one the broadcast causes.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the start the switch itself asked for
        }
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(Duration.ZERO);
        assertEquals(LOCK_SERVICE, shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void permissionCheckIsLoggedAtSessionEndOncePerDay() {
        com.superapps.util.Preferences prefs = com.superapps.util.Preferences.get("main_prefs");
        // With the session counter at 1, ending an About session writes the log: the counter then
        // reads 0 and a last-logged time above 0 is stored.
        prefs.putLong("default_launcher_log_session_seq", 1L);
        Robolectric.buildActivity(com.zalrano.ledflashlight.washer.activity.AboutActivity.class).setup().pause().stop();
        idle(Duration.ZERO);
        assertEquals(0L, prefs.readLong("default_launcher_log_session_seq"));
        assertTrue(prefs.getLong("default_launcher_logged_epoch", 0L) > 0);

        // A second session ending the same day logs nothing.
        prefs.putLong("default_launcher_log_session_seq", 1L);
        Robolectric.buildActivity(com.zalrano.ledflashlight.washer.activity.AboutActivity.class).setup().pause().stop();
        idle(Duration.ZERO);
        // Ending a second session on the same day leaves the counter at 1, so nothing was logged.
        assertEquals(1L, prefs.readLong("default_launcher_log_session_seq"));
    }
}
