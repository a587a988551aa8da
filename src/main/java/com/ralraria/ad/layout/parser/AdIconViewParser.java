/*
 * Builds the ad icon view for tags of the AcbNativeAdIconView type, leaving all attribute handling
 * to the ViewParser base.
 */
package com.ralraria.ad.layout.parser;

import android.content.Context;
import android.view.View;

import com.bravoria.adadapter.ContainerView.AcbNativeAdIconView;

class AdIconViewParser extends ViewParser {

    protected AdIconViewParser() {
        super(ViewType.AcbNativeAdIconView);
    }

    @Override
    protected View createView(Context context) {
        return new AcbNativeAdIconView(context);
    }
}
