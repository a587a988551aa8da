/*
 * Logs each banner event twice through AnalyticsFacade: first under a name built from the event
 * and network, then under the raw event name with library, vendor and ad unit details added to the
 * extra data.
 */
package com.ralraria.ad;

import com.tormerio.app.analytics.AnalyticsFacade;

import java.util.HashMap;
import java.util.Map;

public class BannerEventReporter {

    /**
     * With a null network the first log also uses the raw event name, so the same name is logged
     * twice.
     */
    public static void reportBannerEvent(String event, AdNetwork adNetwork, String[] adUnitIds, Map<String, String> extraData) {

        String eventName;
        if (adNetwork != null) {
            eventName = "iHandyAds_Banner_" + event + "_" + adNetwork.name();
        } else {
            eventName = event;
        }

        AnalyticsFacade.logEvent(eventName, extraData);

        // Then log the raw event with the vendor details
        sendVendorEvent(event, adNetwork, adUnitIds, extraData);
    }

    /**
     * adUnitIds must not be null, since its length is read; an empty array gives an empty
     * vendorID.
     */
    private static void sendVendorEvent(String event, AdNetwork adNetwork, String[] adUnitIds, Map<String, String> extraData) {
        Map<String, String> params = new HashMap<String, String>();
        if (extraData != null) {
            for (String key : extraData.keySet()) {
                params.put(key, extraData.get(key));
            }
        }

        // Joins ids with underscores, so ["a", "b"] becomes "a_b".
        String adIdStr = "";
        if (adUnitIds.length > 0) {
            for (String adUnitId : adUnitIds) {
                if (adIdStr.length() > 0) {
                    adIdStr += "_";
                }
                adIdStr += adUnitId;
            }
        }

        // Written after the copied extra data, so these three keys replace any same-named entries
        // from it.
        params.put("libName", "libAds");
        params.put("vendorName", adNetwork == null ? "" : adNetwork.name());
        params.put("vendorID", adIdStr);
        AnalyticsFacade.logEvent(event, params);
    }

}
