package com.zalrano.ledflashlight.washer.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    /**
     * The given percent of the device's total RAM, in bytes.
     */
    public static long getSize(Context context, int percent) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem * percent / 100;
    }
}
