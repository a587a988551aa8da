// Stand-in for the Google Mobile Ads SDK (outside ad SDK): a banner size in dp (-1 width = full width); not the
// real SDK.
package com.google.android.gms.ads;

public class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize g = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
