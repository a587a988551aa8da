// Stand-in for the ad service (vallara ad mediation): the DFP interstitial vendor adapter; a load
// hands back a placeholder interstitial; no network; not the real SDK.
package net.vallara.ads.adadapter.DfpInterstitialAdapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.PlaceholderInterstitialAd;
import net.vallara.ads.base.VendorConfig;

public class DfpInterstitialAdapter extends AcbInterstitialAdapter {

    public DfpInterstitialAdapter(Context context, VendorConfig config) {
        super(context, config);
    }

    public static boolean initSDK(Context context) {
        return true;
    }

    @Override
    public void onLoad() {
        if (vendorConfig.getPlacementIds().length <= 0) {
            onLoadFailed(AdErrors.codeError(15));
            return;
        }
        List<BaseAd> ads = new ArrayList<>();
        ads.add(new PlaceholderInterstitialAd(vendorConfig.getPlacementName()));
        onAdsLoaded(ads);
    }
}
