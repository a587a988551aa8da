// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: the close-button position type an MRAID resize
// callback names (no stand-in creative resizes, so it has no values); not the real SDK.
package com.ad.adcaffe.adview.mraid;

public class CloseableLayout {

    public enum ClosePosition {
    }
}
