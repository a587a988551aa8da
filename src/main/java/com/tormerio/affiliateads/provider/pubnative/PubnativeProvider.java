package com.tormerio.affiliateads.provider.pubnative;

import com.tormerio.affiliateads.items.AdsItemType;
import com.tormerio.affiliateads.items.AdsProvider;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * One element of the promotions feed's "ads" array: title, icon_url, banner_url, click_url
     * and app_details.store_id, the promoted app's package.
     */
    public PubnativeProvider(String json) throws JSONException {
        this();
        JSONObject ad = new JSONObject(json);
        title = ad.optString("title");
        iconUrl = ad.optString("icon_url");
        imageUrl = ad.optString("banner_url");
        clickUrl = ad.optString("click_url");
        JSONObject appDetails = ad.optJSONObject("app_details");
        packageName = appDetails == null ? "" : appDetails.optString("store_id");
        className = packageName;
    }
}
