package com.ralraria.ad;

/**
 * Builds the key for the last impression time of an ad type.
 */
public final class ImpressionKeys {

    public static final String getLastImpressionKey(int adType) {
        // For adType 3 the key is LastImpressionTime_AdType_3.
        return "LastImpressionTime_AdType_" + adType;
    }

}
