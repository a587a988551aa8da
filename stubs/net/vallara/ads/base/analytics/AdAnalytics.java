// Stand-in for the ad service (vallara ad mediation): ads events, handed to the SDK's analytics
// sink (net.vallara.VallaraSdk); not the real SDK.
package net.vallara.ads.base.analytics;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.base.VendorConfig;

public class AdAnalytics {

    /** The base parameters of an event about a vendor load; the map is the caller's to extend. */
    public static Map<String, String> buildParams(VendorConfig config) {
        Map<String, String> params = new HashMap<>();
        if (config != null) {
            params.put("vendor", String.valueOf(config.getVendorName()));
            params.put("placement", String.valueOf(config.getPlacementName()));
        }
        return params;
    }

    /** Sends the event unless the vendor's event config turns it off. */
    public static void logEvent(String name, Map<String, String> params, Map<String, ?> eventConfig) {
        if (eventConfig != null && Boolean.FALSE.equals(eventConfig.get(name))) {
            return;
        }
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        net.vallara.VallaraSdk.getInstance().logEvent(name, bundle);
    }
}
