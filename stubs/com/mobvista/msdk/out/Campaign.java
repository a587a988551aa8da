// Stand-in for the MobVista SDK (outside ad SDK): one placeholder campaign (name and call to action, no
// images); not the real SDK.
package com.mobvista.msdk.out;

public class Campaign {

    public String getAppName() {
        return "Ad";
    }

    public String getAppDesc() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getAdCall() {
        return "Open";
    }
}
