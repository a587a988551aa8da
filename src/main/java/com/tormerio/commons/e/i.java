package com.tormerio.commons.e;

import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.PreferenceHelper;

/**
 * The default preference store under its second obfuscated name
 * (PreferenceHelper.DEFAULT_FILE_NAME): c = put.
 */
public class i extends PreferenceHelper {

    private i(SharedPreferences prefs) {
        super(prefs);
    }

    public static i a() {
        return new i(openDefault(HSApplication.getContext()));
    }

    public void c(String key, long value) {
        putLong(key, value);
    }
}
