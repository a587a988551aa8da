// Stand-in for the ad service (vallara ad mediation): the bidding contract under the name the
// express adapters use; not the real SDK.
package net.vallara.ads.base;

public interface BidAdapter extends BiddingAdapter {
}
