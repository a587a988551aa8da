// Stand-in for the ad service (vallara ad mediation): the cost rule that allows or refuses a load
// on the current connection; not the real SDK.
package net.vallara.ads.base;

import android.content.Context;

public class CostControl {

    public static boolean isAllowed(Context context, VendorConfig.NetworkRequirement costControl) {
        return NetworkUtils.isNetworkAvailable(context, costControl);
    }
}
