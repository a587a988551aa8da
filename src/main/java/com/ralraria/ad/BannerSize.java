/*
 * Picks a banner size from the screen size class and orientation of a context.
 */
package com.ralraria.ad;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Banner size
 */
public enum BannerSize {

    PhoneBanner,
    PadBannerPortrait,
    PadBannerLandscape;

    /**
     * A null context gives PhoneBanner. Extra-large screens get PadBannerLandscape whatever the
     * orientation; large screens follow orientation; small, normal and undefined sizes get
     * PhoneBanner.
     */
    public static BannerSize forContext(Context context) {
        if (context == null) {
            return PhoneBanner;
        }

        // Masking keeps only the size bits of screenLayout, dropping the other layout flags packed
        // into it.
        int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int screenOrientation = context.getResources().getConfiguration().orientation;
        if (screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return PadBannerLandscape;
        } else if (screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return screenOrientation == Configuration.ORIENTATION_LANDSCAPE ? PadBannerLandscape : PadBannerPortrait;
        } else {
            return PhoneBanner;
        }
    }

}
