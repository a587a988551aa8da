// Stand-in for the Avocarrot SDK (outside ad SDK): one placeholder native ad (title and call to action, no
// images); not the real SDK.
package com.avocarrot.androidsdk;

public class CustomModel {

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getCTAText() {
        return "Open";
    }
}
