// Stand-in for the ad service (native ads pool API): a native ad taken from a pool; the stand-in
// pool hands back plain placeholder ads; not the real SDK.
package com.tormerio.nativeads.base.api;

public class HSNativeAd {

    /** The ad network that served an ad; the stand-in serves placeholders only. */
    public enum Vendor {
        PLACEHOLDER
    }

    private final String title;

    public HSNativeAd(String title) {
        this.title = title;
    }

    public Vendor getVendor() {
        return Vendor.PLACEHOLDER;
    }

    public String getTitle() {
        return title;
    }

    /** A placeholder holds nothing that needs freeing. */
    public void release() {
    }
}
