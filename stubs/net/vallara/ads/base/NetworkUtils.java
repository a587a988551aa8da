// Stand-in for the ad service (vallara ad mediation): whether the current connection meets a
// vendor's network requirement; not the real SDK.
package net.vallara.ads.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context, VendorConfig.NetworkRequirement requirement) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
        if (requirement == VendorConfig.NetworkRequirement.ONLY_WIFI) {
            return wifi;
        }
        if (requirement == VendorConfig.NetworkRequirement.ONLY_NOT_WIFI) {
            return !wifi;
        }
        return true;
    }
}
