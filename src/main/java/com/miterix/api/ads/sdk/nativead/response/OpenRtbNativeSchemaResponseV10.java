/*
 * A top-level wrapper that holds one OpenRtbNativeResponse in its native field; the underscore in
 * _native avoids the Java keyword native.
 */
package com.miterix.api.ads.sdk.nativead.response;

public class OpenRtbNativeSchemaResponseV10 {
    private OpenRtbNativeResponse _native;

    public OpenRtbNativeResponse getNative() {
        return this._native;
    }

    public void setNative(OpenRtbNativeResponse _native) {
        this._native = _native;
    }
}
