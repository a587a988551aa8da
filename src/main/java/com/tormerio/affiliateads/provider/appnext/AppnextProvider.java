package com.tormerio.affiliateads.provider.appnext;

import com.tormerio.affiliateads.items.AdsItemType;
import com.tormerio.affiliateads.items.AdsProvider;

/**
 * Appnext类型广告
 */
public class AppnextProvider extends AdsProvider{

    /**
     * Fixes the type to APPNEXT; no other field is set here.
     */
    public AppnextProvider() {
        type = AdsItemType.APPNEXT;
    }
}
