// Stand-in for the missing StartApp native ad of the adapter library (com.bravoria.adadapter): it
// reads one loaded item's assets, reports its impression and forwards clicks; not the real library.
package com.bravoria.adadapter.StartappAdapter;

import android.view.View;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.List;

public class StartAppNative extends NativeAdAdapter {

    private final StartAppNativeAd item;

    public StartAppNative(AdConfig config, StartAppNativeAd item) {
        super(config);
        this.item = item;
    }

    @Override
    protected void registerViews(final View containerView, List<View> clickableViews) {
        item.sendImpression(containerView.getContext());
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.sendClick(v.getContext());
                onAdClicked2();
            }
        });
    }

    @Override
    public String getAdTitle() {
        return item.getTitle();
    }

    @Override
    public String getAdSubTitle() {
        return "";
    }

    @Override
    public String getAdBody() {
        return item.getDescription();
    }

    @Override
    public String getIconUrl() {
        return item.getSecondaryImageUrl();
    }

    @Override
    public String getImageUrl() {
        return item.getImageUrl();
    }

    @Override
    public String getAdActionText() {
        return item.getCallToAction();
    }

    @Override
    public void release() {
    }
}
