// Stand-in for the ad service (vallara ad mediation): the placeholder native ad a stand-in load
// hands back (title text and solid-colour images); not the real SDK.
package net.vallara.ads.base;

public class PlaceholderNativeAd extends NativeAd {

    public PlaceholderNativeAd(String placement) {
        super(new VendorConfig(VendorConfig.PLACEHOLDER_VENDOR, placement));
    }

    public String getTitle() {
        return PlaceholderCreative.titleFor(getVendorConfig());
    }

    @Override
    protected void onBind(ContainerView.AdContainer container) {
        if (container.getAdTitleView() != null) {
            container.getAdTitleView().setText(getTitle());
        }
        if (container.getAdIconView() != null) {
            container.getAdIconView().setBackgroundColor(PlaceholderCreative.COLOR);
        }
        if (container.getAdPrimaryView() != null) {
            container.getAdPrimaryView().setBackgroundColor(PlaceholderCreative.COLOR);
        }
    }
}
