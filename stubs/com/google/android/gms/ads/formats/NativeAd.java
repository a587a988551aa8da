// Stand-in for the Google Mobile Ads SDK (outside ad SDK): base of the native ad formats; not the real SDK.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    /** A native ad image. */
    public abstract static class Image {
        /** The image URI. */
        public abstract Uri b();
    }
}
