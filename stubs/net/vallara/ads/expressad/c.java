// Stand-in for the ad service (vallara ad mediation): express placement manager (obfuscated name);
// a load makes placeholder express ads; no network; not the real SDK.
package net.vallara.ads.expressad;

import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.PlaceholderAdCache;
import net.vallara.ads.base.PlaceholderExpressAd;

public class c {

    private static final c INSTANCE = new c();

    private final PlaceholderAdCache<ExpressAd> cache = new PlaceholderAdCache<ExpressAd>() {
        @Override
        protected ExpressAd createAd(String placement) {
            return new PlaceholderExpressAd(placement);
        }
    };

    public static c b() {
        return INSTANCE;
    }

    /** Activates the placement. */
    public void b(String placement) {
        cache.activate(placement);
    }

    /** Deactivates the placements (the feature that shows them is off). */
    public void a(String[] placements) {
        if (placements == null) {
            return;
        }
        for (String placement : placements) {
            cache.deactivate(placement);
        }
    }

    /** Preloads count ads of the placement. */
    public void a(int count, String placement) {
        cache.preload(count, placement);
    }

    /** A ready ad of the placement, loaded now if none is cached; null if the placement is off. */
    ExpressAd takeAd(String placement) {
        return cache.take(placement);
    }
}
