package com.superapps.util;

import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.PreferenceHelper;

/**
 * A SharedPreferences file with typed getters and setters (those of PreferenceHelper).
 * getDefault() is the app's one default store, the same file as PreferenceHelper.getDefault();
 * get(name) opens a named file.
 */
public class Preferences extends PreferenceHelper {

    private Preferences(SharedPreferences prefs) {
        super(prefs);
    }

    public static Preferences getDefault() {
        return get(PreferenceHelper.DEFAULT_FILE_NAME);
    }

    public static Preferences get(String fileName) {
        return new Preferences(open(HSApplication.getContext(), fileName));
    }

    public long readLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * Adds one to the int stored under the key (0 when absent).
     */
    public synchronized void increase(String key) {
        putInt(key, getInt(key, 0) + 1);
    }
}
