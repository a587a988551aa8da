// Stand-in for the ad service (native ads pool API): options applied to the vendors of a pool; not
// the real SDK.
package com.tormerio.nativeads.base.api;

public class AdVendorOption {

    public enum MediaType {
        IMAGE
    }

    public AdVendorOption(PreCacheOption preCacheOption) {
    }

    /** The stand-in pool hands back placeholder ads, whatever the media type. */
    public void setMediaType(MediaType mediaType) {
    }
}
