/*
 * Runs a UrlTracker for the given url through the AdLoader base.
 */
package com.tormerio.adcaffe.banner.loader;

import com.tormerio.adcaffe.common.AdLoader;

public class UrlTrackerStarter extends AdLoader {
    public UrlTrackerStarter(String url) {
        super(new UrlTracker(url));
    }
}
