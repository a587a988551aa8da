/*
 * Chooses between the camera flash and the screen as the light source, then sends press and
 * release events to the chosen one. start must run before any other call: it picks the mode and
 * sets SkinConfig flags. In screen mode it also creates a BrightnessController and saves the
 * current brightness, which the release methods later depend on.
 */
package com.ralraria.flashlight.control;

import android.os.Build;

import com.ralraria.skin.SkinConfig;
import com.tormerio.flashlight.FlashlightDevice;

public class FlashlightManager {

    private FlashlightDevice flashlight;
    private boolean screenMode = false;
    private boolean pressed = false;

    private BrightnessController brightnessController = null;

    public void start() {
        screenMode = false;
        int versionSdk = Build.VERSION.SDK_INT;
        pressed = false;
        SkinConfig.legacyFlag = false;
        // The flash is used only on SDK 7 or higher with a supported device; every other case
        // falls through to screen mode below.
        if (versionSdk >= 7) {// Android 2.1
            flashlight = FlashlightDevice.getInstance();
            if (flashlight.isSupported()) {
                SkinConfig.shownFlag = true;
                screenMode = false;
                SkinConfig.tipsShownFlag = false;
                return;
            } else {
                if (com.tormerio.flashlight.FlashlightStatus.FLASHLIGHT_USING == flashlight.getStatus()) {
                    SkinConfig.checkedFlag = true;
                }
            }
        }
        // Fall back to using the screen as the light
        SkinConfig.tipsShownFlag = true;
        SkinConfig.defaultEnabled = true;
        screenMode = true;
        brightnessController = new BrightnessController();
        brightnessController.readScreenBrightness();
    }

    public boolean isScreenMode() {
        return screenMode;
    }

    /**
     * Synchronized with both release methods so the pressed flag and the light state change
     * together.
     */
    public synchronized void press() {
        pressed = true;
        if (screenMode) {
            brightnessController.setMaxBrightness();
        } else {
            if (!flashlight.isOn()) {
                flashlight.turnOn();
            }
        }
    }

    /**
     * In screen mode only the background turns black; the brightness stays at its maximum until
     * releaseScreen runs.
     */
    public synchronized void release() {
        pressed = false;
        if (screenMode) {
            brightnessController.showBlackBackground();
        } else {
            flashlight.turnOff();
        }
    }

    /**
     * Unlike release, this puts the saved system brightness back in screen mode.
     */
    public synchronized void releaseScreen() {
        pressed = false;

        if (screenMode) {
            brightnessController.applySavedBrightness();
        } else {
            flashlight.turnOff();
        }
    }

    public boolean isPressed() {
        return pressed;
    }

}
