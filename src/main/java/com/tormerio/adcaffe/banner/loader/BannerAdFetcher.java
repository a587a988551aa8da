/*
 * Fetches one banner ad from the ad server. startFetch checks the placement id and asks DeviceInfo
 * for the advertising id. Once the id arrives, requestAd builds a JSON POST to "/ad/get" from the
 * ad id, the placement id, optional bids and device details. The response listener walks meta,
 * data, banner and ads, stores the first ad in bannerAd and calls notifySuccess; every other
 * outcome ends in notifyError. Placement id, bids and location are read only when the fetch runs,
 * so they must be set before it starts.
 */
package com.tormerio.adcaffe.banner.loader;

import android.location.Location;
import android.text.TextUtils;

import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.connection.http.HttpConstants;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.tormerio.adcaffe.common.AdFetcher;
import com.tormerio.adcaffe.common.AdvertisingIdCallback;
import com.tormerio.adcaffe.common.ApiRequest;
import com.tormerio.adcaffe.common.DeviceInfo;
import com.tormerio.adcaffe.common.NetworkType;
import com.tormerio.adcaffe.api.AdErrorCode;
import com.tormerio.adcaffe.banner.BannerAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdFetcher extends AdFetcher {
    private HttpRequest request;

    /**
     * Sent as the "bids" JSON array; null or empty leaves the key out.
     */
    private List<Double> bids;
    private String placementId;
    private Location location;

    /**
     * Set by the response listener just before notifySuccess; null until a fetch has succeeded.
     */
    private BannerAd bannerAd;

    public BannerAdFetcher() {
    }

    /**
     * Adds the pair only when both key and value are non-empty, so missing device data is left out
     * rather than sent as "". A JSONException is printed and that field is dropped.
     */
    private void putIfNotEmpty(JSONObject jsonObject, String key, String value) {
        if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestAd(String adId) {
        JSONObject root = new JSONObject();

        // A JSON failure on the ad id or the placement id ends the fetch with its own error code.
        // Failures on the optional fields below are only printed and skipped.
        try {
            root.put("ad_id", adId);

        } catch (JSONException e) {
            e.printStackTrace();
            notifyError(new HSError(AdErrorCode.AD_ID_ERROR, AdErrorCode.DOMAIN));
            return;
        }

        try {
            root.put("placement_id", placementId);

        } catch (JSONException e) {
            e.printStackTrace();
            notifyError(new HSError(AdErrorCode.PLACEMENT_ERROR, AdErrorCode.DOMAIN));
            return;
        }

        if(bids != null && bids.size()>0) {
            JSONArray jsonArray = new JSONArray();
            for (Double bid: bids) {
                jsonArray.put(bid);
            }
            try {
                root.put("bids", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Builds content.device; each text field is left out when DeviceInfo gives nothing for it.
        JSONObject content = new JSONObject();
        JSONObject device = new JSONObject();
        putIfNotEmpty(device, "carrier", getCarrierName());
        try {
            device.put("connectiontype", getConnectionType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject geo = new JSONObject();
        putIfNotEmpty(geo, "country", DeviceInfo.getCountryCode());
        if(location != null) {
            try {
                geo.put("lat", location.getLatitude());
                geo.put("lon", location.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // geo is attached only when it got a country or coordinates, so an empty object is never
        // sent.
        if(geo.length() > 0) {
            try {
                device.put("geo", geo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        putIfNotEmpty(device, "language", DeviceInfo.getLanguage());
        putIfNotEmpty(device, "make", DeviceInfo.getMake());
        putIfNotEmpty(device, "model", DeviceInfo.getModel());
        putIfNotEmpty(device, "osv", DeviceInfo.getOsVersion());
        try {
            content.put("device", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            root.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The check keeps the request JSON from being turned into a string when logging is off.
        if(Logger.isEnabled()) {
            Logger.log("HSAdCaffe", "Fetch BannerAdData request : " + root);
        }
        // Stored in the field before execute so cancel can reach the request while it runs.
        request = new ApiRequest("/ad/get", HttpConstants.HttpMethod.POST, root);

        request.setListener(new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(HttpRequest httpRequest) {
                JSONObject root = null;

                // The onSuccess callback alone is not enough: the request must also report
                // isSuccess and carry a JSON body.
                if (httpRequest.isSuccess() && ((root = httpRequest.getResponseJson()) != null)) {
                    if (Logger.isEnabled()) {
                        Logger.log("HSAdCaffe", "Fetch BannerAdData response : " + root);
                    }

                    JSONObject meta = root.optJSONObject("meta");
                    if (meta != null) {
                        // optInt gives 0 for a missing code, so a response without meta.code
                        // counts as no ad.
                        int code = meta.optInt("code");
                        if (code == 200) {
                            JSONObject data = root.optJSONObject("data");
                            if (data != null) {
                                JSONObject banner = data.optJSONObject("banner");
                                if (banner != null) {

                                    // The size comes from data.banner, not from the ad itself; a
                                    // missing w or h becomes 0.
                                    int w = banner.optInt("w");
                                    int h = banner.optInt("h");

                                    JSONArray ads = data.optJSONArray("ads");
                                    if (ads != null && ads.length() > 0) {
                                        try {
                                            // Only the first entry of data.ads is used; a
                                            // JSONException from it falls through to NO_AD_ERROR.
                                            BannerAd bannerAd = new BannerAd(ads.getJSONObject(0));
                                            bannerAd.setHeight(h);
                                            bannerAd.setWidth(w);
                                            // Stored before notifySuccess because the success
                                            // hooks read it through getBannerAd.
                                            BannerAdFetcher.this.bannerAd = bannerAd;

                                            notifySuccess();
                                            return;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached by every miss along meta, code, data, banner and ads.
                notifyError(new HSError(AdErrorCode.NO_AD_ERROR, AdErrorCode.DOMAIN));

            }

            @Override
            public void onFailure(HttpRequest httpRequest, HSError hsError) {
                // Network failures pass the request's own HSError through unchanged.
                notifyError(hsError);
            }

        });

        request.execute();
    }

    /**
     * Maps DeviceInfo's network type to the connectiontype number: UNKNOWN 0, MOBILE_2G 4,
     * MOBILE_3G 5, MOBILE_4G 6, WIFI 2, and any other value 0. For example, MOBILE_3G yields 5.
     */
    private int getConnectionType() {
        String networkType = DeviceInfo.getNetworkType();
        if (TextUtils.equals(networkType, NetworkType.UNKNOWN)) {
            return 0;
        } else if (TextUtils.equals(networkType,NetworkType.MOBILE_2G)) {
            return 4;
        } else if (TextUtils.equals(networkType,NetworkType.MOBILE_3G)) {
            return 5;
        } else if (TextUtils.equals(networkType,NetworkType.MOBILE_4G)) {
            return 6;
        } else if (TextUtils.equals(networkType,NetworkType.WIFI)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Joins MCC and MNC with a dash, so "123" and "45" give "123-45". If either is empty it
     * returns "", and putIfNotEmpty then drops the carrier field.
     */
    private String getCarrierName() {
        String mcc = DeviceInfo.getMcc();
        String mnc = DeviceInfo.getMnc();
        if (TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc)) {
            return "";
        }

        return mcc + "-" + mnc;
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBids(List<Double> bids) {
        // Copies the list so later changes to the caller's list do not reach the request; null
        // clears the bids.
        this.bids = bids == null ? null : new ArrayList<Double>(bids);
    }

    @Override
    protected void startFetch() {
        // An empty placement id fails at once, before any advertising id is requested.
        if(TextUtils.isEmpty( placementId)) {
            notifyError(new HSError(AdErrorCode.PLACEMENT_ERROR, AdErrorCode.DOMAIN));
            return;
        }

        // The request is built only once the advertising id arrives in this callback; if the id
        // cannot be obtained, the fetch ends with AD_ID_ERROR.
        DeviceInfo.requestAdvertisingId(new AdvertisingIdCallback() {
            @Override
            public void onFailed() {
                notifyError(new HSError(AdErrorCode.AD_ID_ERROR, AdErrorCode.DOMAIN));
            }

            @Override
            public void onSuccess(String adId) {
                requestAd(adId);
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();

        // Stops an HTTP call in flight and drops it; before requestAd has run there is nothing to
        // cancel here.
        if(request != null) {
            request.cancel();
            request = null;
        }
    }
}
