// Stand-in for the Google Mobile Ads SDK (outside ad SDK): native ad options (not used by the stand-in loader); not
// the real SDK.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        public Builder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            return this;
        }

        public Builder setImageOrientation(int orientation) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
