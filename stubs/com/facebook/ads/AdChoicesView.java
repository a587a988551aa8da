// Stand-in for the Facebook Audience Network SDK (outside ad SDK): the "AdChoices" badge of a native ad (empty); not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
