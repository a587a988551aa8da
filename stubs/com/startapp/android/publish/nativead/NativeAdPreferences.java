// Stand-in for the StartApp SDK (outside ad SDK): native request preferences; not the real SDK.
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {

    private int adsNumber = 1;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public int getAdsNumber() {
        return adsNumber;
    }
}
