// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: the creative kinds MraidAdView renders (320x50 banner,
// 300x250 banner, full-screen interstitial); not the real SDK.
package com.ad.adcaffe.adview.mraid.model;

public enum MraidAdType {
    MRAID_BANNER,
    MRAID_LARGE_BANNER,
    MRAID_INTERSTITIAL
}
