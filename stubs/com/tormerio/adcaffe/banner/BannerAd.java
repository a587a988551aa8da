// Stand-in for the ad service (AdCaffe SDK): one banner ad of an ad response (the stand-in keeps
// neither the ad JSON nor its size); not the real SDK.
package com.tormerio.adcaffe.banner;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAd {

    public BannerAd(JSONObject adJson) throws JSONException {
        if (adJson == null) {
            throw new JSONException("no ad");
        }
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }
}
