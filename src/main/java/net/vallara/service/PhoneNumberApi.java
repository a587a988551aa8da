/*
 * Posts a phone number with its tags and device details to the server's collection endpoint, and
 * reports only whether the call worked. The reply body is ignored: parseResponse returns null, so
 * nothing is cached and the callback gets no data.
 */
package net.vallara.service;

import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import net.vallara.common.base.ContextHolder;
import net.vallara.common.base.DeviceInfo;
import net.vallara.common.base.utils.LocaleInfo;
import net.vallara.service.error.AcbError;
import net.vallara.service.error.Callback;

import org.json.JSONObject;

public class PhoneNumberApi extends ServerApi {
    private String phoneNumber;
    private String[] tags;
    private Callback callback;

    public PhoneNumberApi(String phoneNumber, String[] tags, Callback callback) {
        // Null inputs become empty values, so buildParams and getCacheKey can use them without
        // null checks.
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        if (tags == null) {
            tags = new String[] {};
        }
        this.phoneNumber = phoneNumber;
        this.tags = tags;
        this.callback = callback;
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "/phonenumber/api/collection";
    }

    @Override
    protected ApiResult parseResponse(JSONObject data) {
        // Returning null keeps the result out of the response cache, so a later request with the
        // same key reaches the server again once the earlier one has finished.
        return null;
    }

    @Override
    protected void onError(AcbError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    @Override
    protected void onSuccess(ApiResult result) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    protected JSONObject buildParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("phone_number", phoneNumber);
            json.put("country_code", LocaleInfo.getInstance().getCountryCode());
            json.put("bundle_id", ContextHolder.getContext().getPackageName());
            json.put("app_version", DeviceInfo.getAppVersion());
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("os", "android");
            json.put("unique_id", DeviceInfo.getUniqueId());
            json.put("tags", new org.json.JSONArray(java.util.Arrays.asList(tags)));
        } catch (Exception e) {
            // If a put throws, the fields after it are skipped and the partly filled object is
            // still returned and sent.
            ThrowableExtension.printStackTrace(e);
        }
        return json;
    }

    @Override
    protected String getCacheKey() {
        // Builds "phonenumber/", then the number, then each tag after a dash; number "123" with
        // tags {"a","b"} gives "phonenumber/123-a-b", so requests with equal keys share one server
        // call.
        StringBuilder sb = new StringBuilder();
        sb.append("phonenumber/");
        sb.append(phoneNumber);
        for (String tag : tags) {
            sb.append("-").append(tag);
        }
        return sb.toString();
    }

    /**
     * After this, replies still arrive through onSuccess or onError but reach no callback.
     */
    public void detachCallback() {
        callback = null;
    }
}
