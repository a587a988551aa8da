// Stand-in for the Amazon ads SDK (outside ad SDK): a DTB bid answer for one slot; the stand-in's bid is a
// placeholder with price 0 served from this machine; not the real SDK.
package com.amazon.device.ads;

public class DTBAdResponse {

    private final String pricePoints;
    private final String bidId;
    private final String host;

    DTBAdResponse(String pricePoints, String bidId, String host) {
        this.pricePoints = pricePoints;
        this.bidId = bidId;
        this.host = host;
    }

    /** "<slot size>_<price in cents>". */
    public String getDefaultPricePoints() {
        return pricePoints;
    }

    public String getBidId() {
        return bidId;
    }

    public String getHost() {
        return host;
    }

    /** The bid as MoPub keywords. */
    public String getMoPubKeywords() {
        return "amzn_b:" + bidId + ",amzn_h:" + host + ",amznslots:" + pricePoints;
    }
}
