package com.zalrano.ledflashlight.washer.util;

import android.content.Context;

import com.zalrano.ledflashlight.washer.boost.MemoryInfo;

public class MemoryUtils {

    /**
     * The given percent of the device's total RAM, in bytes.
     */
    public static long getSize(Context context, int percent) {
        return MemoryInfo.getInstance().getTotalRamBytes() * percent / 100;
    }
}
