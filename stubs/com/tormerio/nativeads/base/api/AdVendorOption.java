// Stand-in for the ad service (native ads pool API): options applied to the vendors of a pool; not
// the real SDK.
package com.tormerio.nativeads.base.api;

public class AdVendorOption {

    public enum MediaType {
        ICON, IMAGE
    }

    private final PreCacheOption preCacheOption;
    private MediaType mediaType;

    public AdVendorOption(PreCacheOption preCacheOption) {
        this.preCacheOption = preCacheOption;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
