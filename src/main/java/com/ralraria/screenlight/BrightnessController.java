/*
 * Drives the screen-light mode through FlashlightActivity's window. "On" is a white background at
 * full window brightness, "dim" is a black background, and "restore" is the saved system
 * brightness. readSystemBrightness must run first to store the system value. Runtime errors are
 * printed and swallowed so callers carry on.
 */
package com.ralraria.screenlight;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.WindowManager;

import com.zalrano.ledflashlight.washer.FlashlightActivity;

public class BrightnessController {

    /**
     * System brightness on the 0–255 scale, or -1 until read successfully.
     */
    private int savedBrightness = -1;

    /**
     * Returns false when the setting is missing, leaving the earlier value in place.
     */
    boolean readSystemBrightness() {
        Context pContext = FlashlightActivity.getInstance();
        ContentResolver cResolver = pContext.getContentResolver();
        try {
            savedBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
            return true;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    void maximizeBrightness() {
        try {
            FlashlightActivity.getInstance().getRootView().setBackgroundColor(Color.WHITE);
            WindowManager.LayoutParams lp = FlashlightActivity.getInstance().getWindow().getAttributes();
            // Full brightness for this window only; the system setting is unchanged.
            lp.screenBrightness = 1.0f;
            FlashlightActivity.getInstance().getWindow().setAttributes(lp);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    void dimScreen() {
        try {
            FlashlightActivity.getInstance().getRootView().setBackgroundColor(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void restoreBrightness() {
        try {
            WindowManager.LayoutParams lp = FlashlightActivity.getInstance().getWindow().getAttributes();
            // Maps 0–255 to the window's 0.0–1.0 scale: 128 gives about 0.502. If the value was
            // never read, -1 gives a negative value, which Android treats as using the preferred
            // brightness.
            lp.screenBrightness = Float.valueOf(savedBrightness) * (1.0f / 255.0f);
            FlashlightActivity.getInstance().getWindow().setAttributes(lp);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


}
