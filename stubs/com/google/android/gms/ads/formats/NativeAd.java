// Stand-in for the Google Mobile Ads SDK (outside ad SDK): base of the native ad formats, a placeholder
// native ad (one-letter getters as the callers use them: b headline, c images, d body, e icon/logo,
// f call to action); not the real SDK.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    /** A native ad image. */
    public abstract static class Image {
        /** The image URI. */
        public abstract Uri b();
    }

    public CharSequence b() {
        return "Ad";
    }

    public List<NativeAd.Image> c() {
        return Collections.emptyList();
    }

    public CharSequence d() {
        return "";
    }

    public NativeAd.Image e() {
        return null;
    }

    public CharSequence f() {
        return "Open";
    }
}
