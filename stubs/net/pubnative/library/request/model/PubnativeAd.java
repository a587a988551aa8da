// Stand-in for the PubNative SDK (outside ad SDK): one placeholder ad (title and call to action, no images);
// not the real SDK.
package net.pubnative.library.request.model;

import android.view.View;

public class PubnativeAd {

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getBannerUrl() {
        return "";
    }

    public String getCtaText() {
        return "Open";
    }

    public void startTracking(View view) {
    }

    public void stopTracking() {
    }
}
