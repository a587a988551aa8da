// Stand-in for the ad service (AdCaffe SDK common): a JSON request to the AdCaffe API; the host is
// the setting libAdCaffe/Host (default: this machine); not the real SDK.
package com.tormerio.adcaffe.common;

import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.connection.http.HttpConstants;

import org.json.JSONObject;

import java.nio.charset.Charset;

public class ApiRequest extends HttpRequest {

    public ApiRequest(String path, HttpConstants.HttpMethod method, JSONObject body) {
        super(ConfigReader.getString("http://localhost", "libAdCaffe", "Host") + path, method);
        if (body != null) {
            setRequestBody("application/json", body.toString().getBytes(Charset.forName("UTF-8")));
        }
    }
}
