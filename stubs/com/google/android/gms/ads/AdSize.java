// Stand-in for the Google Mobile Ads SDK (outside ad SDK): a banner size in dp (-1 width = full width;
// the stand-in's placeholder banner fills its view at any size); not the real SDK.
package com.google.android.gms.ads;

public class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
