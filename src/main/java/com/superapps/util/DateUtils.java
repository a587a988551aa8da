package com.superapps.util;

import java.util.Calendar;

public class DateUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole calendar days between the two times, in either order (always >= 0).
     */
    public static int daysBetween(long time1, long time2) {
        long early = Math.min(time1, time2);
        long late = Math.max(time1, time2);
        Calendar start = startOfDay(early);
        Calendar end = startOfDay(late);
        // Rounding absorbs the hour a daylight-saving change adds or removes.
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_MILLIS);
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
