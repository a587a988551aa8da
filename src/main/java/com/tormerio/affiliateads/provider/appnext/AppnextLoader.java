/*
 * Fetches Appnext offer-wall ads with a GET request to offerWallApi.aspx on the feed host. The
 * request sends the configured id, the advertising id and a count, and the response's "apps" array
 * is handed to the inherited parseAds.
 */
package com.tormerio.affiliateads.provider.appnext;

import android.text.TextUtils;

import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.utils.Logger;
import com.tormerio.affiliateads.items.AdsItem;
import com.tormerio.affiliateads.items.AdsProvider;

import org.json.JSONArray;

import java.util.List;

/**
 * Appnext类型广告拉取
 * 需要1个参数id
 */
public class AppnextLoader extends AdsItem{

    public AppnextLoader(String adId) {
        super(adId);
    }

    @Override
    public List<AdsProvider> fetchAds(int countMax) {
        // Stays null both when the id is empty and when the request does not succeed, so callers
        // must handle null as well as a list.
        List<AdsProvider> list = null;
        if(TextUtils.isEmpty(getId())) {
            if (Logger.isDebugging()) {
                Logger.error("Appnext need config id");
            }
        }else{
            HttpRequest request = newGetRequest(getFeedHost("Appnext") + "/offerWallApi.aspx");
            request.addParam("pimg", "1");
            request.addParam("tid", "API");
            request.addParam("did", getAdvertisingId());
            request.addParam("id", getId());
            // 未指定数量时默认拉取20个
            request.addParam("cnt", String.valueOf(countMax>0?countMax:20));
            request.connect();
            if(request.isSucceeded()) {
                JSONArray appsArr = request.getBodyJson().optJSONArray("apps");
                list = parseAds(appsArr);
            }
        }

        return list;

    }
}
