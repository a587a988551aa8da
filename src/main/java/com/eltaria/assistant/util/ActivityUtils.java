/*
 * Treats an activity as unusable when it is null, finishing, or, on API 17 and later, destroyed;
 * isDestroyed is called only where it exists.
 */
package com.eltaria.assistant.util;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {
    public static boolean isActivityDead(Activity activity) {
        return (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()));
    }
}
