/*
 * Keeps a running count of lock screens in shared preferences and sends the new total with each
 * analytics event.
 */
package com.zalrano.ledflashlight.washer.stats;

import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.commons.utils.SharedPrefs;

/**
 * Counts the lock screens shown and reports each one.
 */
public class LockScreenStats {

    public static void reportShown() {
        // On the first call the stored default 0 plus 1 gives 1, which is saved and logged as the
        // string "1".
        int shownCount = SharedPrefs.getInstance().getInt("LockScreenShownCount", 0) + 1;
        SharedPrefs.getInstance().putInt("LockScreenShownCount", shownCount);
        AnalyticsFacade.logEventValues("LockScreen_Shown", "count", String.valueOf(shownCount));
    }
}
