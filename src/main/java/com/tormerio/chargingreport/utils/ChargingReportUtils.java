package com.tormerio.chargingreport.utils;

import android.text.format.DateUtils;
import android.view.View;

import com.superapps.util.DisplayUtils;
import com.superapps.util.Layouts;
import com.tormerio.commons.utils.PreferenceHelper;

import java.util.Locale;

/**
 * Helpers of the charging report screens.
 */
public class ChargingReportUtils {

    public static int dpToPx(float dp) {
        return DisplayUtils.dpToPx(dp);
    }

    /**
     * Stores an int setting in the default preferences.
     */
    public static void saveSetting(String key, int value) {
        PreferenceHelper.getDefault().putInt(key, value);
    }

    /**
     * A duration as hours and minutes, e.g. "1h 05m", or "45m" under an hour.
     */
    public static String formatDuration(long millis) {
        long totalMinutes = Math.max(0L, millis) / DateUtils.MINUTE_IN_MILLIS;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%dh %02dm", hours, minutes);
        }
        return String.format(Locale.US, "%dm", minutes);
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * True when the app's layout direction is right-to-left.
     */
    public static boolean isRtl() {
        return Layouts.isRtl();
    }
}
