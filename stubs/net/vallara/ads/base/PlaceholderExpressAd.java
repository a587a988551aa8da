// Stand-in for the ad service (vallara ad mediation): the placeholder express ad a stand-in load
// hands back; not the real SDK.
package net.vallara.ads.base;

import android.content.Context;
import android.view.View;

public class PlaceholderExpressAd extends ExpressAd {

    public PlaceholderExpressAd(String placement) {
        super(new VendorConfig(VendorConfig.PLACEHOLDER_VENDOR, placement));
    }

    public String getTitle() {
        return PlaceholderCreative.titleFor(getVendorConfig());
    }

    @Override
    public View createAdView(Context context) {
        View view = PlaceholderCreative.createView(context, getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAdClicked();
            }
        });
        return view;
    }

    /** Called by the express view once the creative is on screen. */
    public void onShown() {
        notifyAdDisplayed();
    }

    /** Called by the express view when a host-layout rendering of this ad is clicked. */
    public void onClicked() {
        notifyAdClicked();
    }
}
