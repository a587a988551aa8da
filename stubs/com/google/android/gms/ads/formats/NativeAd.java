// Stand-in for the Google Mobile Ads SDK (outside ad SDK): base of the native ad formats, a placeholder
// native ad (the getters both formats share are kept here; the app-install icon and the content logo
// are on the formats); not the real SDK.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    /** A native ad image. */
    public abstract static class Image {
        public abstract Uri getUri();
    }

    public CharSequence getHeadline() {
        return "Ad";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }
}
