/*
 * Fetches Pubnative native promotions. It needs app_token and bundle_id configured under
 * s2cAdsItem and then the ad id; if either is empty, it logs in debug builds and returns null
 * without sending a request. Otherwise it sends a GET request with the OS version, device model,
 * advertising id, locale, a fixed 200x200 icon size and a count. The response's "ads" array is
 * passed to parseAds, and a failed request also yields null.
 */
package com.tormerio.affiliateads.provider.pubnative;

import android.os.Build;
import android.text.TextUtils;

import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.locale.LocaleManager;
import com.tormerio.commons.utils.Logger;
import com.tormerio.affiliateads.items.AdsItem;
import com.tormerio.affiliateads.items.AdsProvider;

import org.json.JSONArray;

import java.util.List;

/**
 * Pubnative类型广告拉取
 * 需要2个参数app_token和bundle_id
 * app_token和bundle_id需要手动配置在配置文件中
 * "s2cAdsItem" -> 广告id -> "app_token" / "bundle_id"
 */
public class PubnativeLoader extends AdsItem {

    public PubnativeLoader(String adId) {
        super(adId);
    }

    /**
     * Both getters query the config on every call, so fetchAds looks up each value twice: once for
     * the emptiness check and once for the request parameter.
     */
    private String getAppToken() {
        return ConfigReader.getString("", new String[]{"s2cAdsItem", adId, "app_token"});
    }

    private String getBundleId() {
        return ConfigReader.getString("", new String[]{"s2cAdsItem", adId, "bundle_id"});
    }

    @Override
    public List<AdsProvider> fetchAds(int countMax) {
        List<AdsProvider> list = null;
        // app_token is checked first, so when both values are missing only the app_token error is
        // logged.
        if (TextUtils.isEmpty(getAppToken())) {
            if (Logger.isDebugging()) {
                Logger.error("Pubnative need config app_token");
            }
        } else if (TextUtils.isEmpty(getBundleId())) {
            if (Logger.isDebugging()) {
                Logger.error("Pubnative need config bundle_id");
            }
        } else {
            HttpRequest request = newGetRequest(getFeedHost("Pubnative") + "/api/partner/v2/promotions/native");
            request.addParam("app_token", getAppToken());
            request.addParam("bundle_id", getBundleId());
            request.addParam("os", "android");
            request.addParam("os_version", Build.VERSION.RELEASE);
            request.addParam("device_model", Build.MODEL);
            request.addParam("android_advertiser_id", getAdvertisingId());
            // 未指定数量时默认拉取20个
            request.addParam("ad_count", String.valueOf(countMax > 0 ? countMax : 20));
            // The locale comes from the same LocaleManager singleton that MobvistaAdsManager
            // refreshes on its "ihs" path.
            request.addParam("locale", LocaleManager.getInstance().getLocale());
            request.addParam("icon_size", "200x200");

            request.connect();
            if (request.isSucceeded()) {
                JSONArray adsArr = request.getBodyJson().optJSONArray("ads");
                list = parseAds(adsArr);
            }
        }
        return list;
    }
}
