package com.tormerio.flashlight;

/**
 * Obfuscated name of the torch controller: the same LED and state as
 * {@link FlashlightDevice#getInstance()}.
 */
public class c {

    private static final c INSTANCE = new c();

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    private FlashlightDevice device() {
        return FlashlightDevice.getInstance();
    }

    /**
     * Prepares the LED (at session start).
     */
    public void b() {
        device().prepare();
    }

    /**
     * Turns the LED on.
     */
    public void d() {
        device().turnOn();
    }

    /**
     * Turns the LED off.
     */
    public void e() {
        device().turnOff();
    }

    /**
     * Whether the LED is on.
     */
    public boolean f() {
        return device().isOn();
    }

    /**
     * Releases the LED (at session end).
     */
    public void g() {
        device().release();
    }
}
