// Stand-in for the ad service (vallara ad mediation): the vendor config of an express placement;
// not the real SDK.
package net.vallara.ads.base;

public class ExpressConfig extends VendorConfig {

    public static class AdSize extends AcbBannerSize {
        public AdSize(int width, int height) {
            super(width, height);
        }
    }

    public ExpressConfig(String vendorName, String placementName) {
        super(vendorName, placementName);
    }

    public AdSize getAdSize() {
        AcbBannerSize size = getBannerSize();
        return new AdSize(size.getWidth(), size.getHeight());
    }
}
