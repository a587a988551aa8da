package com.tormerio.affiliateads.provider.appnext;

import com.tormerio.affiliateads.items.AdsItemType;
import com.tormerio.affiliateads.items.AdsProvider;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * One element of the offer wall's "apps" array: title, urlImg (icon), urlImgWide (banner),
     * urlApp (click) and androidPackage, which is both the offer's package and the one checked
     * for installation.
     */
    public AppnextProvider(String json) throws JSONException {
        this();
        JSONObject app = new JSONObject(json);
        title = app.optString("title");
        iconUrl = app.optString("urlImg");
        imageUrl = app.optString("urlImgWide");
        clickUrl = app.optString("urlApp");
        packageName = app.optString("androidPackage");
        className = packageName;
    }
}
