// Stand-in for the ad service (vallara ad mediation): tells every added listener the first bid
// outcome once, then forgets them; not the real SDK.
package net.vallara.ads.base;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.common.utils.AdError;

public class BidLoadDispatcher {

    private final List<BidLoadListener> listeners = new ArrayList<>();

    public synchronized void add(BidLoadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void notifySucceeded(AdAdapter adapter, float price) {
        for (BidLoadListener listener : takeAll()) {
            listener.onBidSucceeded(adapter, price);
        }
    }

    public void notifyFailed(AdAdapter adapter, AdError error) {
        for (BidLoadListener listener : takeAll()) {
            listener.onBidFailed(adapter, error);
        }
    }

    private synchronized List<BidLoadListener> takeAll() {
        List<BidLoadListener> all = new ArrayList<>(listeners);
        listeners.clear();
        return all;
    }
}
