/*
 * Opens each feature guide and clicks its enable button. Each time it checks the
 * "prefs_screen_flash" preference and that the guide finishes. Depending on the guide, it also
 * checks the shown-times counters and theme index the guide writes, the checkbox that gates the
 * button, and that back is ignored. One test swaps ConfigReader's static root for a map with the
 * screen-flash feature disabled. In that case the guide still closes but leaves the flash off.
 */
package com.zalrano.ledflashlight.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.tormerio.app.framework.FreshProcess;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.utils.PreferenceHelper;
import com.zalrano.ledflashlight.washer.activity.AllFeatureGuideActivity;
import com.zalrano.ledflashlight.washer.activity.AllInOneGuideActivity;
import com.zalrano.ledflashlight.washer.activity.TwoInOneGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The feature guides: each guide's button switches on what it offers and closes the guide.
 * Runs under the app's own Application, which sets up the screen-flash module the guides use.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    private static boolean flashSwitchedOn() {
        // Reads the default store's boolean under the key the guides write; an unset key reads as
        // off here.
        return PreferenceHelper.getDefault().getBoolean("prefs_screen_flash");
    }

    @Test
    public void allFeatureGuideOkTurnsTheScreenFlashOnAndCloses() {
        AllFeatureGuideActivity guide = Robolectric.buildActivity(AllFeatureGuideActivity.class).setup().get();
        // Back is ignored, so the guide can only be left through its button.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.start_button).performClick();
        assertTrue(flashSwitchedOn());
        assertTrue(guide.isFinishing());
        // Closing the guide opens no other screen.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void allInOneGuideEnablesOnlyWhileTheBoxIsTicked() {
        AllInOneGuideActivity guide = Robolectric.buildActivity(AllInOneGuideActivity.class).setup().get();
        Button enable = (Button) guide.findViewById(R.id.activate_alert_enable_button);
        // The box starts ticked, so the first click unticks it and disables the button, and the
        // second click enables it again.
        guide.findViewById(R.id.checkbox_screen_flash_view).performClick();
        assertFalse(enable.isEnabled());
        guide.findViewById(R.id.checkbox_screen_flash_view).performClick();
        assertTrue(enable.isEnabled());

        enable.performClick();
        assertTrue(flashSwitchedOn());
        assertTrue(guide.isFinishing());
        // The shown-times counter reads 1 after this single showing.
        assertEquals(1, PreferenceHelper.getDefault().getInt("PREFS_GUIDE_ALERT_SHOWN_TIMES", 0));
    }

    @Test
    public void allInOneGuideLeavesTheScreenFlashOffWhenTheFeatureIsUnavailable() {
        // The config root becomes a one-entry map, so Application/ScreenFlash/Enable reads false
        // for this test.
        FreshProcess.set(ConfigReader.class, "root", Collections.singletonMap("Application",
                Collections.singletonMap("ScreenFlash", Collections.singletonMap("Enable", false))));
        AllInOneGuideActivity guide = Robolectric.buildActivity(AllInOneGuideActivity.class).setup().get();
        guide.findViewById(R.id.activate_alert_enable_button).performClick();
        // With the feature disabled, the click closes the guide without turning on the flash
        // preference.
        assertFalse(flashSwitchedOn());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void twoInOneGuideStoresTheDefaultThemeAndEnablesTheFlash() {
        TwoInOneGuideActivity guide = Robolectric.buildActivity(TwoInOneGuideActivity.class).setup().get();
        guide.findViewById(R.id.activate_alert_enable_button).performClick();
        assertTrue(flashSwitchedOn());
        // The two-in-one guide stores selector index 1 as the chosen theme and counts this showing
        // as 1, both in the screen-flash module's own preferences.
        assertEquals(1, ScreenFlashPrefs.getIntPref("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1));
        assertEquals(1, ScreenFlashPrefs.getIntPref("PREFS_TWOINONE_GUIDE_SHOW_TIMES", 0));
        assertTrue(guide.isFinishing());
    }
}
