// Stand-in for the Appnext SDK (outside ad SDK): one placeholder ad (title only, no images); not the real SDK.
package com.appnext.appnextsdk.API;

public class AppnextAd {

    public String getAdTitle() {
        return "Ad";
    }

    public String getAdDescription() {
        return "";
    }

    public String getImageURLWide() {
        return "";
    }

    public String getImageURL() {
        return "";
    }
}
