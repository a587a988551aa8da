// Stand-in for the ad service (native ads pool API): which ad resources are downloaded ahead of
// display; not the real SDK.
package com.tormerio.nativeads.base.api;

public class PreCacheOption {

    private final boolean preCacheIcon;
    private final boolean preCacheImage;

    public PreCacheOption(boolean preCacheIcon, boolean preCacheImage) {
        this.preCacheIcon = preCacheIcon;
        this.preCacheImage = preCacheImage;
    }
}
