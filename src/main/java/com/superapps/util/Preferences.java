package com.superapps.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.PreferenceHelper;

/**
 * A SharedPreferences file with typed getters and setters. getDefault() is the app's one default
 * store, the same file as PreferenceHelper.getDefault(); get(name) opens a named file.
 */
public class Preferences {

    private final SharedPreferences prefs;

    private Preferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static Preferences getDefault() {
        return get(PreferenceHelper.DEFAULT_FILE_NAME);
    }

    public static Preferences get(String fileName) {
        // The context keeps one SharedPreferences per file, so this is cheap.
        Context context = HSApplication.getContext();
        return new Preferences(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public long readLong(String key) {
        return getLong(key, 0L);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Adds one to the int stored under the key (0 when absent).
     */
    public synchronized void increase(String key) {
        putInt(key, getInt(key, 0) + 1);
    }
}
