// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: an orientation an MRAID creative may force; not the real SDK.
package com.ad.adcaffe.adview.mraid.model;

public enum ForceOrientation {
    PORTRAIT,
    LANDSCAPE,
    NONE
}
