// Stand-in for the ad service (vallara ad mediation): a rewarded ad; not the real SDK.
package net.vallara.ads.base;

public class RewardAd extends BaseAd {

    public RewardAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }
}
