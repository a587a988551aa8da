/*
 * Asks the server for the country code that matches the device's IP address and passes it to an
 * optional listener. The IP goes in the request body, and the reply's "country_code" becomes a
 * CountryResult. Both success and error reach the listener through the base class's handler.
 */
package net.vallara.service;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import net.vallara.common.base.ContextHolder;
import net.vallara.common.base.DeviceInfo;
import net.vallara.service.error.AcbError;

import org.json.JSONObject;

public class IpLocaleApi extends ServerApi {
    private static class CountryResult implements ApiResult {
        String countryCode;
    }

    public interface IpLocaleListener {
        void onCountryCode(String countryCode);

        void onError(AcbError error);
    }

    private IpLocaleListener listener;


    public IpLocaleApi(IpLocaleListener listener) {
        this.listener = listener;
    }


    @Override
    public String getPath() {
        return getBaseUrl() + "/ip2country/get";
    }

    @Override
    protected ApiResult parseResponse(JSONObject data) {
        CountryResult result = new CountryResult();
        // optString gives an empty string when the field is absent, so a parsed reply never hands
        // the listener null.
        result.countryCode = data.optString("country_code");
        return result;
    }

    @Override
    protected void onError(AcbError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    protected void onSuccess(ApiResult result) {
        if (listener != null) {
            CountryResult countryResult = (CountryResult) result;
            // A null result, which the manager delivers when the reply has no "data" object, is
            // reported as an empty country code.
            listener.onCountryCode(countryResult != null ? countryResult.countryCode : "");
        }
    }

    @Override
    public JSONObject buildParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("ip", DeviceInfo.getIpAddress(ContextHolder.getContext()));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return json;
    }

    @Override
    protected String getCacheKey() {
        // The key is the same for every instance, so once a reply is cached, later instances reuse
        // it without calling the server.
        return "iplocale/";
    }
}
