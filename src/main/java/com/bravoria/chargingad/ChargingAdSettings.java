package com.bravoria.chargingad;

import android.content.Context;

import com.tormerio.commons.utils.PreferenceHelper;

/**
 * Switches of the charging-screen ad.
 */
public class ChargingAdSettings {

    private static final String PREF_KEY_ACTIVE_ENABLED = "charging_ad_active_enabled";

    /**
     * Whether the charging screen waits for its own ad; the stored flag, or defaultValue when it
     * was never stored.
     */
    public static boolean isActiveEnabled(Context context, boolean defaultValue) {
        return context.getSharedPreferences(PreferenceHelper.DEFAULT_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEY_ACTIVE_ENABLED, defaultValue);
    }
}
