// Stand-in for the Leadbolt AppTracker SDK (outside ad SDK): the requested image size; not the real SDK.
package com.apptracker.android.nativead;

public class ATNativeAdOptions {

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }
}
