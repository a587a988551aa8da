// Stand-in for the ad service (vallara ad mediation): forwards the first bid outcome of an adapter
// to its BidListener; not the real SDK.
package net.vallara.ads.base;

import net.vallara.ads.common.utils.AdError;

public class BidNotifier {

    private BidListener listener;
    private boolean done;

    public void setListener(BidListener listener) {
        this.listener = listener;
        done = false;
    }

    public void notifySucceeded(AdAdapter adapter, float price) {
        if (done) {
            return;
        }
        done = true;
        if (listener != null) {
            listener.onBidSuccess(price);
        }
    }

    public void notifyFailed(AdAdapter adapter, AdError error) {
        if (done) {
            return;
        }
        done = true;
        if (listener != null) {
            listener.onBidFailed(error);
        }
    }
}
