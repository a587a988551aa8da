// Stand-in for the ad service (AdCaffe SDK): one banner ad of an ad response and its size; not the
// real SDK.
package com.tormerio.adcaffe.banner;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAd {

    private final JSONObject adJson;
    private int width;
    private int height;

    public BannerAd(JSONObject adJson) throws JSONException {
        if (adJson == null) {
            throw new JSONException("no ad");
        }
        this.adJson = adJson;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
