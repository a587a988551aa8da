// Stand-in for the Google Mobile Ads SDK (outside ad SDK): the express banner view, loading like the
// AdView stand-in (a plain placeholder banner reported loaded); no network; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
