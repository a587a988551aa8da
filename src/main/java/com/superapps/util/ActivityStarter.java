package com.superapps.util;

import android.content.Context;
import android.content.Intent;

import com.zalrano.ledflashlight.washer.util.IntentUtils;

public class ActivityStarter {

    /**
     * Starts the activity; a missing activity or a refused start is swallowed.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        IntentUtils.startActivitySafely(context, intent);
    }
}
