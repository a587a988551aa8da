package com.superapps.util;

/**
 * Obfuscated name of the default {@link Preferences} store; the same file as
 * Preferences.getDefault().
 */
public class n {

    private static final n INSTANCE = new n();

    private n() {
    }

    public static n a() {
        return INSTANCE;
    }

    private Preferences store() {
        return Preferences.getDefault();
    }

    public long a(String key, long defaultValue) {
        return store().getLong(key, defaultValue);
    }

    public int a(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    public void b(String key, int value) {
        store().putInt(key, value);
    }

    public void b(String key, long value) {
        store().putLong(key, value);
    }

    public void b(String key, boolean value) {
        store().putBoolean(key, value);
    }

    /**
     * Increments the int under the key, as Preferences.increase.
     */
    public void b(String key) {
        store().increase(key);
    }
}
