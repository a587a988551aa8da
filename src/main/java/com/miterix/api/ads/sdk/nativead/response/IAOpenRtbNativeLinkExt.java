/*
 * Treats a link as real when is_real is absent or 1.
 */
package com.miterix.api.ads.sdk.nativead.response;

public class IAOpenRtbNativeLinkExt {
    private Integer is_real;

    public boolean isReal() {
        return is_real == null || this.is_real == 1;
    }
}
