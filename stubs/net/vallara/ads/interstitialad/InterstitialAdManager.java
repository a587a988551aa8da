// Stand-in for the ad service (vallara ad mediation): interstitial placement manager; a load makes
// placeholder interstitials; no network; not the real SDK.
package net.vallara.ads.interstitialad;

import net.vallara.ads.base.BaseInterstitialAd;
import net.vallara.ads.base.InterstitialAd;
import net.vallara.ads.base.PlaceholderAdCache;
import net.vallara.ads.base.PlaceholderInterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial placeholder ads come from a shared cache; fetch copies the cache's result into a
 * new list.
 */
public class InterstitialAdManager {

    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private final PlaceholderAdCache<BaseInterstitialAd> cache = new PlaceholderAdCache<BaseInterstitialAd>() {
        @Override
        protected BaseInterstitialAd createAd(String placement) {
            return new PlaceholderInterstitialAd(placement);
        }
    };

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void activate(String placement) {
        cache.activate(placement);
    }

    public void preload(int count, String placement) {
        cache.preload(count, placement);
    }

    public List<InterstitialAd> fetch(String placement, int count) {
        return new ArrayList<InterstitialAd>(cache.fetch(placement, count));
    }
}
