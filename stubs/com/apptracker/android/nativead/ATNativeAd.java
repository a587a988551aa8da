// Stand-in for the Leadbolt AppTracker SDK (outside ad SDK): the native ad type (probed by class name only); not the real SDK.
package com.apptracker.android.nativead;

public class ATNativeAd {
}
