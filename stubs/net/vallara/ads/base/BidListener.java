// Stand-in for the ad service (vallara ad mediation): hears the outcome of a bid request; not the
// real SDK.
package net.vallara.ads.base;

import net.vallara.ads.common.utils.AdError;

public interface BidListener {
    void onBidSuccess(double price);

    void onBidFailed(AdError error);
}
