/*
 * Maps adType config values to the fetcher class that loads a vendor's ads and to the ad class
 * built from each feed element; UNKNOWN has neither.
 */
package com.tormerio.affiliateads.items;

import com.tormerio.affiliateads.provider.appnext.AppnextLoader;
import com.tormerio.affiliateads.provider.appnext.AppnextProvider;
import com.tormerio.affiliateads.provider.pubnative.PubnativeLoader;
import com.tormerio.affiliateads.provider.pubnative.PubnativeProvider;

import java.util.HashMap;
import java.util.Locale;

public enum AdsItemType {
    UNKNOWN(null, null),
    APPNEXT(AppnextLoader.class, AppnextProvider.class),
    PUBNATIVE(PubnativeLoader.class, PubnativeProvider.class);

    /**
     * Filled once from all constants, keyed by name, e.g. "APPNEXT".
     */
    private static final HashMap<String, AdsItemType> typeMap = new HashMap<String, AdsItemType>();

    static {
        for (AdsItemType type : AdsItemType.values()) {
            typeMap.put(type.toString(), type);
        }
    }

    private Class<?> adClass;
    private Class<?> fetcherClass;

    /**
     * Takes the fetcher class first, then the ad class, the reverse of the field order.
     */
    AdsItemType(Class<?> fetcherClass, Class<?> adClass){
        this.adClass = adClass;
        this.fetcherClass = fetcherClass;
    }

    /**
     * Matching ignores case and surrounding spaces, so " pubnative " gives PUBNATIVE. Unmatched
     * names give null, and name must not be null.
     */
    public static AdsItemType fromName(final String name){
        return typeMap.get(name.trim().toUpperCase(Locale.US));
    }

    public Class<?> getFetcherClass(){
        return fetcherClass;
    }

    public Class<?> getAdClass(){
        return adClass;
    }
}
