// Stand-in for the ad service (vallara ad mediation): hears the outcome of an adapter's bid; not
// the real SDK.
package net.vallara.ads.base;

import net.vallara.ads.common.utils.AdError;

public interface BidLoadListener {
    void onBidSucceeded(AdAdapter adapter, double price);

    void onBidFailed(AdAdapter adapter, AdError error);
}
