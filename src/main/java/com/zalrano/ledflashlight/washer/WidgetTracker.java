package com.zalrano.ledflashlight.washer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home-screen widget bookkeeping: one analytics event per widget add, delete and tap, and the
 * ids of the placed widgets of each provider, kept as a list of strings under a key.
 */
public class WidgetTracker {

    private static final String SEPARATOR = ",";

    public static void logWidgetAdded(Context context, String widgetName) {
        Analytics.logEvent("Flashlight_Widget_Added", "Widget", widgetName);
    }

    public static void logWidgetDeleted(Context context, String widgetName) {
        Analytics.logEvent("Flashlight_Widget_Deleted", "Widget", widgetName);
    }

    public static void logWidgetClicked(Context context, String widgetName) {
        Analytics.logEvent("Flashlight_Widget_Clicked", "Widget", widgetName);
    }

    /**
     * The stored ids in the order they were saved; an empty list when nothing is stored.
     */
    public static List<String> getWidgetIds(Context context, String key) {
        String stored = prefs(context).getString(key, "");
        if (TextUtils.isEmpty(stored)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(stored.split(SEPARATOR)));
    }

    public static void saveWidgetIds(Context context, String key, List<String> ids) {
        prefs(context).edit().putString(key, TextUtils.join(SEPARATOR, ids)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PreferenceHelper.DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
    }
}
