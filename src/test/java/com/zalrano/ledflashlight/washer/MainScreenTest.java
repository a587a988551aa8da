/*
 * Drives the flashlight main screen, started from the launcher intent, and checks what a user sees
 * and does there: the layout, the button and the old-design panel switching the torch, blinking
 * levels, the screen light when there is no torch, the consent dialog, HOME and BACK. Each test
 * starts through launch(), which runs the activity to resumed and then runs due main-looper tasks;
 * tap() and idle() move the paused main looper's clock so work posted with a delay runs. setUp
 * clears the torch singleton and tearDown drops observers, so static state does not pass from one
 * test to the next in the shared sandbox. Tests that need a torch call FreshProcess.torchCamera()
 * before launching.
 */
package com.zalrano.ledflashlight.washer;

import static com.tormerio.app.framework.FreshProcess.torchOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltaria.assistant.config.CallAssistantManager;
import com.ralraria.skin.SkinBitmaps;
import com.ralraria.view.LightSwitchView;
import com.tormerio.app.framework.FreshProcess;
import com.tormerio.app.framework.GdprConsent;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.flashlight.FlashlightDevice;
import com.zalrano.ledflashlight.washer.activity.SettingsActivity;
import com.zalrano.ledflashlight.washer.ads.ExitAdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/**
 * The app as the launcher starts it: MyApplication, then FlashlightActivity from the launcher
 * intent; the torch is Robolectric's CameraManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application Robolectric created from the manifest; tests check its type and read the
     * activities it started from its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The torch singleton keeps the context and camera of an earlier test in this sandbox.
        FreshProcess.set(FlashlightDevice.class, "instance", null);
    }

    @After
    public void tearDown() {
        FreshProcess.dropObservers();
    }

    /**
     * Asserting that the launcher intent names FlashlightActivity checks the manifest entry
     * instead of building the class directly; setup() runs create, start, postCreate, resume and
     * visible, and idle(ZERO) then runs only tasks already due, without moving the clock.
     */
    private ActivityController<FlashlightActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FlashlightActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FlashlightActivity> controller =
                Robolectric.buildActivity(FlashlightActivity.class, intent).setup();
        idle(Duration.ZERO);
        return controller;
    }

    /**
     * idleFor moves the main looper's clock forward by the duration and runs every task scheduled
     * up to that time; with Duration.ZERO only tasks already due run.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * performClick calls the listener at once; the 300 ms idle lets delayed work the click posts,
     * such as an ad dialog, run before the test asserts.
     */
    private static void tap(View view) {
        view.performClick();
        idle(Duration.ofMillis(300));
    }

    @Test
    public void startShowsTheMainScreen() {
        assertTrue(app instanceof MyApplication);
        // The main-process start joined the call assistant.
        assertTrue(CallAssistantManager.isInitialized());
        FlashlightActivity activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_view_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_view).getVisibility());
        assertTrue(activity.findViewById(R.id.flashlight_btn).isShown());
        // The banner placement is attached.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_position)).getChildCount());
        // getNextStartedActivity removes and returns the oldest start not yet read, so this reads
        // the start that follows the tap only if launch left no unread starts before it.
        tap(activity.findViewById(R.id.btn_new_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldDesignPanelSwitchesTheTorch() {
        FreshProcess.torchCamera();
        // An upgrade user (first version <= 91) without the new design.
        MyApplication.getLaunchInfo().firstVersionCode = 91;
        // Replaces the config root with Application -> NewDesign -> EnableForUpgradeUser = false;
        // together with firstVersionCode 91 this makes the start pick the old design.
        FreshProcess.set(ConfigReader.class, "root", Collections.singletonMap("Application",
                Collections.singletonMap("NewDesign", Collections.singletonMap("EnableForUpgradeUser", false))));
        FlashlightActivity activity = launch().get();
        assertEquals(View.GONE, activity.findViewById(R.id.container_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_settings).getVisibility());
        ViewGroup rootView = activity.findViewById(R.id.root_view);
        // The switch panel is expected as the last child of root_view, the one drawn on top.
        View panel = rootView.getChildAt(rootView.getChildCount() - 1);
        assertTrue(panel instanceof LightSwitchView);
        assertTrue(torchOn());
        // Press and release on the panel's light button.
        SkinBitmaps skin = SkinBitmaps.getInstance();
        // Aims at the centre of the skin's button frame in skin coordinates, scaled to view
        // pixels; for example buttonX 100, frameWidth 40 and scaleX 1.5 give x = (100 + 20) * 1.5
        // = 180.
        float x = (skin.buttonX + skin.frameWidth / 2f) * activity.scaleX;
        float y = (skin.buttonY + skin.frameHeight / 2f) * activity.scaleY;
        // DOWN at time 0 and UP at 10 ms on the same point make one press, which switches off the
        // torch that launch turned on.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(torchOn());
    }

    @Test
    public void legacySettingsQuitOffDecidesWhetherHomeReleasesTheTorch() {
        FreshProcess.torchCamera();
        ActivityController<FlashlightActivity> main = launch();
        // The MENU key-up opens the legacy settings screen, whose start is read from the queue
        // next.
        main.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashlightSetting.class.getName(), next.getComponent().getClassName());
        FlashlightSetting settings = Robolectric.buildActivity(FlashlightSetting.class, next).setup().get();
        ListView list = settings.findViewById(R.id.setting_items);
        // Row 1: switch the light off on quit (checked by default) -> unchecked.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // A pause and resume brings the main screen back to the front after the settings change.
        main.pause().resume();
        idle(Duration.ZERO);
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the HOME broadcast; with the
        // quit-off row unchecked the torch stays on, while homeReleasesTheTorch shows it going off
        // by default.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(Duration.ZERO);
        assertTrue(torchOn());
    }

    @Test
    public void tapOnTheButtonSwitchesTheTorch() {
        FreshProcess.torchCamera();
        FlashlightActivity activity = launch().get();
        // A plain start switches the light on, and the button shows it.
        assertTrue(torchOn());
        ImageView button = activity.findViewById(R.id.flashlight_btn);
        // getCreatedFromResId gives the resource the button's drawable was loaded from, so this
        // tells which image is shown.
        assertEquals(R.drawable.flashlight_button_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Clears the recorded dialogs, so getLatestDialog can only return one shown after this
        // point.
        ShadowDialog.reset();
        tap(button);
        assertFalse(torchOn());
        // Switching off shows the preloaded full-screen ad, once per session.
        Dialog turnOffAd = ShadowDialog.getLatestDialog();
        assertTrue(turnOffAd.isShowing());
        turnOffAd.dismiss();
        tap(button);
        assertTrue(torchOn());
        tap(button);
        assertFalse(torchOn());
        // The latest dialog is still the first ad, so the second switch-off showed no new dialog.
        assertSame(turnOffAd, ShadowDialog.getLatestDialog());
    }

    @Test
    public void brightnessLevelBlinksTheTorchUntilLevelZero() {
        FreshProcess.torchCamera();
        FlashlightActivity activity = launch().get();
        assertTrue(torchOn());
        // Level 5 blinks every 500 ms.
        activity.setBrightnessLevel(5);
        // At level 5 the torch goes off after 500 ms and on again at 1000 ms.
        idle(Duration.ofMillis(500));
        assertFalse(torchOn());
        idle(Duration.ofMillis(500));
        assertTrue(torchOn());
        activity.setBrightnessLevel(0);
        // After level 0 the torch stays on for two seconds of looper time, so the blinking has
        // stopped.
        idle(Duration.ofSeconds(2));
        assertTrue(torchOn());
    }

    /**
     * Native graphics draws real pixels, which the centre-pixel check below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutTorchTheScreenIsTheLight() {
        // With no torchCamera() call there is no torch, so the activity is in LCD mode.
        FlashlightActivity activity = launch().get();
        assertTrue(activity.isLcdMode());
        tap(activity.findViewById(R.id.flashlight_btn));
        View root = activity.findViewById(R.id.root_view);
        assertEquals(Color.WHITE, ((ColorDrawable) root.getBackground()).getColor());
        // Nothing covers the white root in the middle of the screen.
        View decor = activity.getWindow().getDecorView();
        // Draws the whole window into a bitmap and samples its middle pixel, which is white only
        // if nothing opaque lies over the white root there.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        assertEquals(Color.WHITE, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        // A delta of 0 requires the window brightness to be exactly 1.0, the highest value.
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // A touch anywhere switches the screen light off again.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 1.0f);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void gdprUserIsAskedForConsent() {
        FreshProcess.torchCamera();
        ActivityController<FlashlightActivity> main = launch();
        // A pause and resume while the dialog is open shows no second one.
        main.pause().resume();
        idle(Duration.ZERO);
        // Counts only dialogs still showing, so the check sees one open dialog after the pause and
        // resume.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertEquals(GdprConsent.ConsentState.ACCEPTED, GdprConsent.getConsentState());
    }

    @Test
    public void homeReleasesTheTorch() {
        FreshProcess.torchCamera();
        launch();
        assertTrue(torchOn());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(Duration.ZERO);
        assertFalse(torchOn());
    }

    @Test
    public void backShowsTheReadyExitAd() {
        FlashlightActivity activity = launch().get();
        ShadowDialog.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        // findViewById returns null because the exit animation page was never added to the view
        // tree.
        assertNull(activity.findViewById(R.id.exiting_page));
    }

    @Test
    public void backWithoutAdShowsTheExitAnimation() throws Exception {
        FlashlightActivity activity = launch().get();
        // Take the preloaded ad, so none is ready.
        ExitAdUtils.getFullScreenAd();
        ShadowDialog.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exiting_page).getVisibility());
        assertFalse(activity.isFinishing());
        // The animation is read from its asset off the main thread; the screen closes when it ends.
        FreshProcess.waitFor(Duration.ofMillis(200), activity::isFinishing);
    }
}
