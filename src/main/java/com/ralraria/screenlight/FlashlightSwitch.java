/*
 * Chooses between the camera LED and the screen as the light source and routes on/off calls to
 * that source. initialize must be called first. On API level Eclair and up it uses
 * FlashlightDevice when the device is available. Otherwise it falls back to software mode, sets
 * LedConfig flags and creates a BrightnessController that stores the system brightness. switchOn,
 * turnOff and switchOff are synchronized and keep switchedOn in step.
 */
package com.ralraria.screenlight;

import android.os.Build;

import com.ralraria.ledimage.LedConfig;
import com.tormerio.commons.utils.Logger;
import com.tormerio.flashlight.FlashlightDevice;
import com.tormerio.flashlight.FlashlightState;

public class FlashlightSwitch {
    private FlashlightDevice device;
    private boolean softwareMode = false;
    private boolean switchedOn = false;
    private BrightnessController brightnessController = null;

    public void initialize() {
        softwareMode = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        switchedOn = false;
        // Resets shared flags so repeated calls to initialize start from the same state.
        LedConfig.debugMode = false;

        if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
            device = FlashlightDevice.getInstance();
            if (device.isAvailable()) {
                // LED flashlight available, no screen light needed
                LedConfig.ledAvailable = true;
                softwareMode = false;
                LedConfig.lcdTipsShown = false;
                return;
            }
            // The LED is unavailable, but its in-use state is recorded before the method still
            // falls back to the screen.
            if (FlashlightState.FLASHLIGHT_USING == device.getState()) {
                LedConfig.flashlightInUse = true;
            }
        }
        // fall back to the screen light mode
        LedConfig.lcdTipsShown = true;
        LedConfig.enabled = true;
        // Below Eclair, device stays null, and this flag ensures the on/off methods never touch
        // it.
        softwareMode = true;
        brightnessController = new BrightnessController();
        brightnessController.readSystemBrightness();
    }

    public boolean isSoftwareMode() {
        return softwareMode;
    }

    public synchronized void switchOn() {
        Logger.debug("TTT", "device switchOn");
        switchedOn = true;
        if (softwareMode) {
            brightnessController.maximizeBrightness();

        } else if (!device.isOn()) {
            // Skips turnOn when the LED is already lit.
            device.turnOn();
        }

    }

    /**
     * In software mode this only blacks out the screen, keeping full window brightness for a quick
     * switch back on.
     */
    public synchronized void turnOff() {
        Logger.debug("TTT", "device turnOff");
        switchedOn = false;
        if (softwareMode) {
            brightnessController.dimScreen();
        } else {
            device.turnOff();
        }
    }

    /**
     * Unlike turnOff, also restores the system brightness saved during initialize.
     */
    public synchronized void switchOff() {
        Logger.debug("TTT", "device switchOff");
        switchedOn = false;
        if (softwareMode) {
            brightnessController.dimScreen();
            brightnessController.restoreBrightness();
        } else {
            device.turnOff();
        }
    }

    public boolean isSwitchedOn() {
        return switchedOn;
    }

}
