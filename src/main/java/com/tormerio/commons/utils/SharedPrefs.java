/*
 * Each getInstance() call wraps a freshly opened handle on PreferenceHelper.DEFAULT_FILE_NAME
 * through the application context, with the typed getters and setters inherited.
 */
package com.tormerio.commons.utils;

import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;

/**
 * Another name of the default preference store (PreferenceHelper.DEFAULT_FILE_NAME).
 */
public class SharedPrefs extends PreferenceHelper {

    private SharedPrefs(SharedPreferences prefs) {
        super(prefs);
    }

    public static SharedPrefs getInstance() {
        return new SharedPrefs(openDefault(HSApplication.getContext()));
    }
}
