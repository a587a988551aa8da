// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: the type of orientation an MRAID creative may force
// (no stand-in creative forces one, so it has no values); not the real SDK.
package com.ad.adcaffe.adview.mraid.model;

public enum ForceOrientation {
}
