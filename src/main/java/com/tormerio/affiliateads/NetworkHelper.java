/*
 * Static helpers that lazily create and cache a ConnectivityManager, taken from the application
 * context, and a StatsHelper. Both are built on first use without locking and are then reused for
 * all later calls.
 */
package com.tormerio.affiliateads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.libcommon.stats.StatsHelper;

public class NetworkHelper {
    private static ConnectivityManager connectivityManager;
    private static StatsHelper statsHelper;

    /**
     * Returns the active network's ConnectivityManager type constant, or -1 when there is no
     * active network or it is not connected.
     */
    public static int getNetworkType() {
        NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        return isConnected ? networkInfo.getType() : -1;
    }

    public static StatsHelper getStatsHelper() {
        if (statsHelper == null) {
            statsHelper = new StatsHelper();
        }
        return statsHelper;
    }

    private static ConnectivityManager getConnectivityManager() {
        // The system service is fetched only once; HSApplication must already have a context when
        // this first runs.
        if (connectivityManager == null) {
            Context context = HSApplication.getContext();
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }
}
