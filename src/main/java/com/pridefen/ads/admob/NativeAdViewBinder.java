/*
 * Attaches a caller-supplied view to a loaded native ad; AdmobNativeLoader implements it.
 */
package com.pridefen.ads.admob;

import android.view.View;

public interface NativeAdViewBinder {
    void bindView(View view);
}
