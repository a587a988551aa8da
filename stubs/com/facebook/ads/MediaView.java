// Stand-in for the Facebook Audience Network SDK (outside ad SDK): the media view of a native ad; it shows the placeholder
// colour; not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import net.vallara.ads.base.PlaceholderCreative;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setBackgroundColor(PlaceholderCreative.COLOR);
    }
}
