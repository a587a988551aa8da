/*
 * Starts an activity, logging the intent instead of throwing when no activity matches, the start
 * is denied or a null is hit.
 */
package com.zalrano.ledflashlight.washer.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tormerio.commons.utils.Logger;

public class IntentUtils {

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
            Logger.error("StartActivity", "Cannot start activity: " + intent);
        }
    }

}
