// Stand-in for the Google Mobile Ads SDK (outside ad SDK): native ad options (not used by the stand-in loader); not
// the real SDK.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        /** Returns URLs instead of images. */
        public Builder a(boolean returnUrlsForImageAssets) {
            return this;
        }

        /** Requests multiple images. */
        public Builder b(boolean requestMultipleImages) {
            return this;
        }

        /** Image orientation. */
        public Builder a(int orientation) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
