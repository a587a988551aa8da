package com.ad.adcaffe.adview.mraid;

/**
 * The type of MRAID placement.
 */
public enum MraidPlacementType {
    INLINE,
    INTERSTITIAL
}
