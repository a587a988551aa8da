/*
 * Converts dp to whole pixels by the display density, rounding to nearest: 10 dp at density 2.75
 * gives 28 px.
 */
package com.superapps.util;

import com.tormerio.app.framework.HSApplication;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        float density = HSApplication.getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }
}
