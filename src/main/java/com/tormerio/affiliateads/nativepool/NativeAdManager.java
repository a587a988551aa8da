/*
 * Keeps one native ad pool per name listed under libAffiliateAds/nativeAds and gives each manager
 * instance ads drawn from them. Pools are created lazily and shared statically across instances;
 * preloadPools creates them ahead of use. Each instance takes at most one ad per pool when it is
 * constructed, skipping ads that PackageConflictManager reports as conflicting. Callers read the
 * ads by index and release them with releaseAll.
 */
package com.tormerio.affiliateads.nativepool;

import com.tormerio.affiliateads.AffiliateAdsStatistics;
import com.tormerio.affiliateads.PackageConflictManager;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.utils.Logger;
import com.tormerio.nativeads.base.api.AdVendorOption;
import com.tormerio.nativeads.base.api.HSNativeAd;
import com.tormerio.nativeads.base.api.PreCacheOption;
import com.tormerio.nativeads.pool.api.HSNativeAdPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NativeAdManager {
    /**
     * Pools by name, created once and never removed.
     */
    private static Map<String,HSNativeAdPool> pools= new TreeMap<>();

    /**
     * Creates the pool on first request with image media and the session-pool strategy, using the
     * name for both pool arguments.
     */
    public static HSNativeAdPool getPool(String poolName) {
        HSNativeAdPool pool = pools.get(poolName);
        if (pool == null){
            AdVendorOption vendorOption =
                    new AdVendorOption(new PreCacheOption(false,false));
            vendorOption.setMediaType(AdVendorOption.MediaType.IMAGE);
            pool = new HSNativeAdPool(poolName, poolName, HSNativeAdPool.AdStrategy.SESSION_POOL,vendorOption);
            pools.put(poolName, pool);
        }
        return pool;
    }

    public static void preloadPools() {
        // Non-string entries in the list are skipped with a warning.
        for (Object poolName : ConfigReader.getList("libAffiliateAds","nativeAds")) {
            if(poolName instanceof String){
                getPool((String) poolName);
            }else{
                Logger.warn("plist config libAffiliateAds/nativeAds need string array");
            }
        }
    }

    public static NativeAdManager create(){
        return new NativeAdManager();
    }

    private List<CachedNativeAd> cachedAds;

    private NativeAdManager(){
        // Ads are drawn as soon as an instance is built through create.
        loadAds();
    }

    // Takes one non-conflicting ad from each configured pool
    private void loadAds() {
        cachedAds = new ArrayList<>();
        for (Object poolName : ConfigReader.getList("libAffiliateAds","nativeAds")) {
            if(poolName instanceof String){
                HSNativeAdPool pool = getPool((String) poolName);
                HSNativeAd ad = null;
                // Pulls one ad at a time. Any ad not reported as NOT_CONFLICT is released and the
                // next one tried, until one passes or the pool is empty. E.g. a pool that gives
                // two conflicting ads and then none adds nothing.
                while (ad == null){
                    List ads = pool.getAds(1);
                    if(ads == null || ads.size()==0){
                        break;
                    }
                    ad = (HSNativeAd) ads.get(0);
                    if(PackageConflictManager.getInstance().checkConflict(ad.getVendor().name(),ad.getTitle(),null)
                            != PackageConflictManager.ConflictResult.NOT_CONFLICT){
                        ad.release();
                        ad = null;
                    }
                }
                if(ad!=null){
                    cachedAds.add(new CachedNativeAd(ad));
                }
            }else{
                Logger.warn("plist config affiliateAds/nativeAds need string array");
            }
        }
        // Logs how many pools gave an ad, which can be fewer than the pools configured.
        AffiliateAdsStatistics.logNativeAdsNumber(cachedAds.size());
    }

    public int size() {
        return cachedAds.size();
    }

    /**
     * The ad taken from the index-th pool that gave one.
     */
    public HSNativeAd getAd(int index) {
        // index must be from 0 to size() - 1.
        return cachedAds.get(index).getAd();
    }

    /**
     * Releases every held ad; size() is unchanged afterward.
     */
    public void releaseAll() {
        for (CachedNativeAd cachedAd : cachedAds) {
            cachedAd.getAd().release();
        }
    }
}
