package com.tormerio.flashlight;

/**
 * The state of the LED torch, as FlashlightDevice.getState() reports it.
 */
public enum FlashlightState {
    /** The device has no usable flash LED. */
    FLASHLIGHT_UNSUPPORTED,
    /** The LED is free and off. */
    FLASHLIGHT_OFF,
    /** The LED is on. */
    FLASHLIGHT_ON,
    /** The LED exists but another app holds the camera. */
    FLASHLIGHT_USING
}
