// Stand-in for the ad service (vallara ad mediation): native placement manager; a load makes
// placeholder native ads; no network; not the real SDK.
package net.vallara.ads.nativead;

import net.vallara.ads.base.NativeAd;
import net.vallara.ads.base.PlaceholderAdCache;
import net.vallara.ads.base.PlaceholderNativeAd;

public class NativeAdManager {

    private static final NativeAdManager INSTANCE = new NativeAdManager();

    private final PlaceholderAdCache<NativeAd> cache = new PlaceholderAdCache<NativeAd>() {
        @Override
        protected NativeAd createAd(String placement) {
            return new PlaceholderNativeAd(placement);
        }
    };

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    public void activate(String placement) {
        cache.activate(placement);
    }

    NativeAd takeAd(String placement) {
        return cache.take(placement);
    }
}
