package com.tormerio.commons.f;

import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.PreferenceHelper;

/**
 * The default preference store under its obfuscated name (PreferenceHelper.DEFAULT_FILE_NAME):
 * a = get, c = put.
 */
public class i extends PreferenceHelper {

    private i(SharedPreferences prefs) {
        super(prefs);
    }

    public static i a() {
        return new i(openDefault(HSApplication.getContext()));
    }

    public long a(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public boolean a(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public void c(String key, long value) {
        putLong(key, value);
    }

    public void c(String key, boolean value) {
        putBoolean(key, value);
    }
}
