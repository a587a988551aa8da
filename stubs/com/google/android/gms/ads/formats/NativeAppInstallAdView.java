// Stand-in for the Google Mobile Ads SDK (outside ad SDK): the wrapper view of a native ad; the placeholder needs none of the
// asset views it is given; not the real SDK.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setNativeAd(NativeAppInstallAd nativeAd) {
    }
}
