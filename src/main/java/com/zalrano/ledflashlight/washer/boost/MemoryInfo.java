/*
 * Reports the device's total and available RAM in bytes. Each call asks ActivityManager for a
 * fresh snapshot, so two calls in a row can come from different moments.
 */
package com.zalrano.ledflashlight.washer.boost;

import android.app.ActivityManager;
import android.content.Context;

import com.tormerio.app.framework.HSApplication;

/**
 * The device's RAM as ActivityManager reports it.
 */
public class MemoryInfo {

    private static final MemoryInfo INSTANCE = new MemoryInfo();

    private MemoryInfo() {
    }

    public static MemoryInfo getInstance() {
        return INSTANCE;
    }

    public long getTotalRamBytes() {
        return read().totalMem;
    }

    /**
     * Package-private: MemoryBoostManager subtracts this from the total to get used RAM.
     */
    long getAvailableRamBytes() {
        return read().availMem;
    }

    private ActivityManager.MemoryInfo read() {
        ActivityManager activityManager = (ActivityManager) HSApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
