// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: only the close-button positions an MRAID resize names;
// not the real SDK.
package com.ad.adcaffe.adview.mraid;

public class CloseableLayout {

    public enum ClosePosition {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        CENTER,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT
    }
}
