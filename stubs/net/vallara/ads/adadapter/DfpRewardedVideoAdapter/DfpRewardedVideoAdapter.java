// Stand-in for the ad service (vallara ad mediation): the DFP rewarded-video vendor adapter; a load
// hands back a plain rewarded ad; no network; not the real SDK.
package net.vallara.ads.adadapter.DfpRewardedVideoAdapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.RewardAd;
import net.vallara.ads.base.VendorConfig;

public class DfpRewardedVideoAdapter extends AdAdapter {

    public DfpRewardedVideoAdapter(Context context, VendorConfig config) {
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
        ads.add(new RewardAd(vendorConfig));
        onAdsLoaded(ads);
    }
}
