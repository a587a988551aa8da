// Stand-in for the Leadbolt AppTracker SDK (outside ad SDK): native ad callbacks; not the real SDK.
package com.apptracker.android.nativead;

public interface ATNativeListener {

    void onNativeAdsLoaded();

    void onNativeAdsFailedToLoad(String error);
}
