// Stand-in for the ad service (vallara ad mediation): express placement manager;
// a load makes placeholder express ads; no network; not the real SDK.
package net.vallara.ads.expressad;

import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.PlaceholderAdCache;
import net.vallara.ads.base.PlaceholderExpressAd;

public class ExpressAdManager {

    private static final ExpressAdManager INSTANCE = new ExpressAdManager();

    private final PlaceholderAdCache<ExpressAd> cache = new PlaceholderAdCache<ExpressAd>() {
        @Override
        protected ExpressAd createAd(String placement) {
            return new PlaceholderExpressAd(placement);
        }
    };

    public static ExpressAdManager getInstance() {
        return INSTANCE;
    }

    /** Activates the placement. */
    public void activate(String placement) {
        cache.activate(placement);
    }

    /** Deactivates the placements (the feature that shows them is off). */
    public void deactivate(String[] placements) {
        if (placements == null) {
            return;
        }
        for (String placement : placements) {
            cache.deactivate(placement);
        }
    }

    /** Preloads count ads of the placement. */
    public void preload(int count, String placement) {
        cache.preload(count, placement);
    }

    /** A ready ad of the placement, loaded now if none is cached; null if the placement is off. */
    ExpressAd takeAd(String placement) {
        return cache.take(placement);
    }
}
