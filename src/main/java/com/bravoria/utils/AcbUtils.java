package com.bravoria.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.bravoria.call.themes.CallTheme;
import com.tormerio.commons.utils.Logger;

/**
 * Small helpers of the call module: theme lookup, screen width, safe activity start, logging.
 */
public class AcbUtils {

    private static final String TAG = "AcbUtils";

    /**
     * The theme whose index is the given one; null when there is none.
     */
    public static CallTheme getTheme(int index) {
        for (CallTheme theme : CallTheme.getAllThemes()) {
            if (theme.getIndex() == index) {
                return theme;
            }
        }
        return null;
    }

    /**
     * The same lookup as {@link #getTheme(int)}: a theme's id is its index.
     */
    public static CallTheme getThemeById(int id) {
        return getTheme(id);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Starts the activity; a missing activity or a refused start is logged and swallowed.
     */
    public static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            logError("Cannot start activity: " + intent);
        }
    }

    public static void log(String message) {
        Logger.debug(TAG, message);
    }

    public static void logError(String message) {
        Logger.error(TAG, message);
    }
}
