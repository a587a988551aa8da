// Stand-in for the ad service (vallara ad mediation): per-placement cache of placeholder ads used
// by the stand-in managers; a "load" makes placeholder ads on the main thread; no network; not the
// real SDK.
package net.vallara.ads.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PlaceholderAdCache<T extends BaseAd> {

    private final Map<String, List<T>> cache = new HashMap<>();
    private final Set<String> disabled = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Makes one placeholder ad for the placement. */
    protected abstract T createAd(String placement);

    public synchronized void activate(String placement) {
        disabled.remove(placement);
    }

    /** A deactivated placement loads nothing and its cached ads are released. */
    public synchronized void deactivate(String placement) {
        disabled.add(placement);
        List<T> ads = cache.remove(placement);
        if (ads != null) {
            for (T ad : ads) {
                ad.release();
            }
        }
    }

    public synchronized boolean isEnabled(String placement) {
        return placement != null && !disabled.contains(placement);
    }

    /** Fills the placement's cache up to count ads, on the main thread. */
    public void preload(final int count, final String placement) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fill(count, placement);
            }
        });
    }

    private synchronized void fill(int count, String placement) {
        if (!isEnabled(placement)) {
            return;
        }
        List<T> ads = cache.get(placement);
        if (ads == null) {
            ads = new ArrayList<>();
            cache.put(placement, ads);
        }
        while (ads.size() < count) {
            ads.add(createAd(placement));
        }
    }

    /** Removes and returns up to count ready ads; never blocks, may be empty. */
    public synchronized List<T> fetch(String placement, int count) {
        List<T> result = new ArrayList<>();
        List<T> ads = cache.get(placement);
        while (ads != null && !ads.isEmpty() && result.size() < count) {
            result.add(ads.remove(0));
        }
        return result;
    }

    /** Takes a ready ad, or loads a new one when the cache is empty; null if the placement is off. */
    public synchronized T take(String placement) {
        if (!isEnabled(placement)) {
            return null;
        }
        List<T> ads = fetch(placement, 1);
        return ads.isEmpty() ? createAd(placement) : ads.get(0);
    }
}
