/*
 * Base for ad fetchers, one per configured ad id. get reads s2cAdsItem/<id>/adType, maps it to an
 * AdsItemType and builds that type's fetcher class by reflection, caching the result until the
 * type changes. fetch runs a subclass's fetchAds in an AsyncTask and reports the list or an error
 * to a listener on the main thread. Subclasses turn feed JSON into ads with parseAds, which builds
 * each ad through the type's ad class, and use the helpers for config values, the advertising id
 * and HTTP requests.
 */
package com.tormerio.affiliateads.items;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tormerio.affiliateads.AffiliateAdsStatistics;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.connection.http.HttpConstants;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class AdsItem {

    /**
     * One fetcher per ad id. get replaces an entry when its type changes and removes it when the
     * type has no fetcher.
     */
    private static Map<String, AdsItem> instances = new HashMap<>();

    /**
     * String constructor of the type's ad class, used by createAd for each feed element.
     */
    private Constructor<?> constructor;
    private AdsItemType type;
    protected String adId;

    // Returns the cached item, recreating it when the configured ad type has changed
    public static AdsItem get(final String adId){
        AdsItem ret = instances.get(adId);
        AdsItemType newType = typeOf(adId);
        // An unknown adType has no fetcher class: no item.
        if (newType == null || newType.getFetcherClass() == null) {
            instances.remove(adId);
            return null;
        }
        // E.g. a cached APPNEXT item whose config now says pubnative is dropped, and a PUBNATIVE
        // one is built in its place.
        if(ret != null && ret.type != newType){
            if(Logger.isDebugEnabled()){
                Logger.debug("s2cAdsItem " + adId + " adType change from " + ret.type.name() + " to " + newType.name());
            }
            ret = null;
        }
        if(ret == null){
            try {
                // Fetcher classes need a public constructor taking the ad id. If reflection fails,
                // the exception is printed and null is returned, with the cache left as it was.
                Constructor<?> constructor = newType.getFetcherClass().getConstructor(String.class);
                ret = (AdsItem) constructor.newInstance(adId);
                instances.put(adId, ret);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * The fetcher for one configured s2cAdsItem: its type comes from the config and its ads are
     * built by the type's ad class from one feed element each.
     */
    protected AdsItem(String adId) {
        this.adId = adId;
        this.type = typeOf(adId);
        try {
            // Ad classes need a public constructor taking the ad's JSON text.
            this.constructor = type.getAdClass().getConstructor(String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing adType reads as "unknown", which maps to UNKNOWN; a value naming no type maps to
     * null. Either way get returns null.
     */
    private static AdsItemType typeOf(final String adId){
        return AdsItemType.fromName(ConfigReader.getString("unknown", new String[]{"s2cAdsItem", adId, "adType"}));
    }

    /**
     * AdsLoadTask calls it on the main thread with the fetched ads or an error.
     */
    public interface AdsLoadListener{
        void onAdsLoaded(List<AdsProvider> ads);
        void onError(HSError error);
    }

    public static class AdsLoadTask extends AsyncTask<Void, Void, List<AdsProvider>>{

        private int count;
        private AdsItem item;
        private AdsLoadListener listener;
        public AdsLoadTask(AdsItem item, int count, AdsLoadListener listener){
            this.item = item;
            this.count = count;
            this.listener = listener;
        }

        @Override
        protected List<AdsProvider> doInBackground(Void... params) {
            // Runs on a background thread, so fetchAds may block on network calls.
            return item.fetchAds(count);
        }

        @Override
        protected void onPostExecute(List<AdsProvider> ads) {
            // A null list from fetchAds is reported as error -1; an empty list counts as success.
            if(ads == null){
                listener.onError(new HSError(-1, "Load ads failed"));
            } else {
                listener.onAdsLoaded(ads);
            }
        }
    }

    /**
     * Returns the started task, or returns null without fetching when the listener is null.
     */
    public AsyncTask fetch(int count, AdsLoadListener listener){
        if(listener == null) {
            if(Logger.isDebugEnabled()){
                Logger.warn("Listener is null");
            }
            return null;
        }
        return new AdsLoadTask(this, count, listener).execute();
    }

    protected abstract List<AdsProvider> fetchAds(int count);

    /**
     * The feed host of a vendor (scheme, host and port), a setting of libAffiliateAds/FeedHosts.
     */
    protected String getFeedHost(String vendor) {
        return ConfigReader.getString("", new String[]{"libAffiliateAds", "FeedHosts", vendor});
    }

    protected String getId() {
        return ConfigReader.getString("", new String[]{"s2cAdsItem", adId, "id"});
    }

    /**
     * A null array gives an empty list. Elements that are missing or empty, or whose ad can't be
     * built, are skipped, so the result can be shorter than the array.
     */
    protected List<AdsProvider> parseAds(JSONArray apps){
        List<AdsProvider> ret = new ArrayList<>();
        if(apps != null){
            for(int i = 0; i < apps.length(); i++) {
                String adJson = apps.optString(i);
                if(TextUtils.isEmpty(adJson)) continue;
                AdsProvider ad = createAd(adJson);
                if(ad != null) {
                    ret.add(ad);
                }
            }
        }
        return ret;
    }

    /**
     * Passes the element's JSON text to the ad class constructor; a reflection failure is printed
     * and null is returned.
     */
    protected AdsProvider createAd(String adJson){
        AdsProvider ad = null;
        try {
            ad = (AdsProvider) constructor.newInstance(adJson);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ad;
    }

    // Falls back to a fixed id when the advertising id is unavailable
    protected String getAdvertisingId(){
        // getAdvertisingIdInfo blocks and must not run on the main thread. Any failure is caught
        // and printed only when debug logging is on. Each call records a success or failure
        // statistic.
        String ret = "";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(HSApplication.getContext());
            if(adInfo != null){
                ret = adInfo.getId();
            }
        } catch (Exception e){
            if(Logger.isDebugEnabled()) e.printStackTrace();
        }
        if(TextUtils.isEmpty(ret)){
            ret = "8ec21850-1e18-4322-9525-8d012961249b";
            AffiliateAdsStatistics.logAdvertisingId("failure");
        } else {
            AffiliateAdsStatistics.logAdvertisingId("success");
        }
        return ret;
    }

    protected HttpRequest newGetRequest(final String url){
        return newRequest(url, HttpConstants.HttpMethod.GET);
    }

    /**
     * Every request built here carries a timeout of 10000.
     */
    protected HttpRequest newRequest(final String url, final HttpConstants.HttpMethod method){
        HttpRequest ret = new HttpRequest(url, method);
        ret.setTimeout(10000);
        return ret;
    }
}
