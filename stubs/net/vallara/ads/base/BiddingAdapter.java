// Stand-in for the ad service (vallara ad mediation): an adapter that bids for a price before it
// loads; not the real SDK.
package net.vallara.ads.base;

public interface BiddingAdapter {
    void setBidListener(BidListener listener);

    void requestBid();

    double getBidPrice();
}
