// Stand-in for the ad service (native ads pool API): which ad resources are downloaded ahead of
// display (the stand-in pool downloads none); not the real SDK.
package com.tormerio.nativeads.base.api;

public class PreCacheOption {

    public PreCacheOption(boolean preCacheIcon, boolean preCacheImage) {
    }
}
