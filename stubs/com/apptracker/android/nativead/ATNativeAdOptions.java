// Stand-in for the Leadbolt AppTracker SDK (outside ad SDK): the requested image size; not the real SDK.
package com.apptracker.android.nativead;

public class ATNativeAdOptions {

    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
