/*
 * Builds a NOSENSE request that is an advance native, with no close button, 1:1 ratio, default
 * category, no keywords and not displayable.
 */
package com.pridefen.ads.core;

import com.pridefen.ads.utils.AppContext;

public class NoSenseRequests {
    public static AdRequest2 createNoSenseRequest(String adType, NativeAdCallback callback) {
        // The app context comes from AppContext, so a context must already be stored there by an
        // earlier request.
        return RequestFactory.createRequest(AdType2.NOSENSE, true, adType,
                false, AppContext.getContext(), false, ImageRatio.RATIO_1_TO_1,
                AppCategory.TYPE_DEFAULT, null, callback, false, false);
    }
}
