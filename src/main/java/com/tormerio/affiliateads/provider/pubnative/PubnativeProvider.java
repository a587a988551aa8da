package com.tormerio.affiliateads.provider.pubnative;

import com.tormerio.affiliateads.items.AdsItemType;
import com.tormerio.affiliateads.items.AdsProvider;

/**
 * Pubnative类型广告
 */
public class PubnativeProvider extends AdsProvider {

    /**
     * Fixes the type to PUBNATIVE; no other field is set here.
     */
    public PubnativeProvider() {
        type = AdsItemType.PUBNATIVE;
    }
}
