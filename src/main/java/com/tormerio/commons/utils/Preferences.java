package com.tormerio.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Another name of the preference store. getDefault() and getInstance(context) are the default
 * file (PreferenceHelper.DEFAULT_FILE_NAME); getInstance(context, name) opens a named file.
 */
public class Preferences extends PreferenceHelper {

    private Preferences(SharedPreferences prefs) {
        super(prefs);
    }

    public static Preferences getDefault() {
        return getInstance(com.tormerio.app.framework.HSApplication.getContext());
    }

    public static Preferences getInstance(Context context) {
        return new Preferences(openDefault(context));
    }

    public static Preferences getInstance(Context context, String fileName) {
        return new Preferences(open(context, fileName));
    }
}
