// Stand-in for a missing internal of the bundled AdCaffe SDK: dp to pixel conversion with the
// view's display density; not the real SDK.
package com.ad.adcaffe.adview.utils;

import android.view.View;

public class DimensionUtils {

    public static int dpToPx(int dp, View view) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
