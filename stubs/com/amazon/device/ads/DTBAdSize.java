// Stand-in for the Amazon ads SDK (outside ad SDK): a DTB slot size; not the real SDK.
package com.amazon.device.ads;

public class DTBAdSize {

    private final int width;
    private final int height;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A full-screen interstitial slot. */
    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID);
        }
    }
}
