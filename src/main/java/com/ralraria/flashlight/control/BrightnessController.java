/*
 * Switches the activity's screen between a bright white light and a dark background, and puts the
 * system screen brightness back afterwards. readScreenBrightness stores the system setting in
 * savedBrightness. setMaxBrightness and showBlackBackground change the root view colour.
 * applySavedBrightness writes the stored value back as a window-level brightness. Every method
 * goes through the current FlashlightActivity instance.
 */
package com.ralraria.flashlight.control;

import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.zalrano.ledflashlight.washer.FlashlightActivity;

public class BrightnessController {

    /**
     * Raw system brightness on the 0–255 scale; stays -1 until a read succeeds.
     */
    private int savedBrightness = -1;

    /**
     * Returns false and leaves savedBrightness unchanged when the setting cannot be found.
     */
    boolean readScreenBrightness() {
        boolean readBrightness = true;
        try {
            savedBrightness = Settings.System.getInt(
                    FlashlightActivity.getInstance().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            readBrightness = false;
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return readBrightness;
    }

    void setMaxBrightness() {
        try {
            // Set RootView background to WHITE
            View rootView = FlashlightActivity.getInstance()
                    .getRootView();
            rootView.setBackgroundColor(Color.WHITE);

            // Set application brightness to max
            WindowManager.LayoutParams lp = FlashlightActivity
                    .getInstance().getWindow().getAttributes();
            // 1.0f is full brightness for this window only; the system setting is not changed.
            lp.screenBrightness = 1.0f;
            FlashlightActivity.getInstance().getWindow()
                    .setAttributes(lp);
        } catch (RuntimeException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    void showBlackBackground() {
        try {
            // Set RootView background to black
            View rootView = FlashlightActivity.getInstance()
                    .getRootView();
            rootView.setBackgroundColor(Color.BLACK);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    void applySavedBrightness() {
        try {
            WindowManager.LayoutParams lp = FlashlightActivity
                    .getInstance().getWindow().getAttributes();
            // Maps 0–255 onto 0–1, so 128 gives about 0.502; a stored -1 gives a small negative
            // value, which the window treats as no brightness override.
            lp.screenBrightness = Float.valueOf(savedBrightness)
                    * (1f / 255f);
            FlashlightActivity.getInstance().getWindow()
                    .setAttributes(lp);
        } catch (RuntimeException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
