package com.tormerio.flashlight;

/**
 * The same values as {@link FlashlightState}, under the name FlashlightDevice.getStatus() uses.
 */
public enum FlashlightStatus {
    FLASHLIGHT_UNSUPPORTED,
    FLASHLIGHT_OFF,
    FLASHLIGHT_ON,
    FLASHLIGHT_USING;

    static FlashlightStatus of(FlashlightState state) {
        return valueOf(state.name());
    }
}
