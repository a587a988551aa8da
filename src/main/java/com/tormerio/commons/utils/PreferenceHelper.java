package com.tormerio.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;

/**
 * Typed access to a SharedPreferences file; writes use apply(). getDefault() is the app's one
 * default store: every "default" preference name of the framework (Preferences, SharedPrefs,
 * com.superapps.util.Preferences) opens the file named DEFAULT_FILE_NAME.
 */
public class PreferenceHelper {

    /**
     * The name of the default preference file, shared by every default store.
     */
    public static final String DEFAULT_FILE_NAME = "hs_default_prefs";

    private final SharedPreferences prefs;

    protected PreferenceHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceHelper getDefault() {
        return new PreferenceHelper(openDefault(HSApplication.getContext()));
    }

    /**
     * The default file, opened through the given context.
     */
    protected static SharedPreferences openDefault(Context context) {
        return open(context, DEFAULT_FILE_NAME);
    }

    /**
     * A named file, opened through the given context.
     */
    protected static SharedPreferences open(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * The boolean stored under the key; false when absent.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
