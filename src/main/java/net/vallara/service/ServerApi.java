/*
 * Base class for a server call. Subclasses supply the URL, request body, cache key and reply
 * parsing, and start hands the call to ServerApiManager. The manager's outcome comes back through
 * deliverResult or deliverError, which post onSuccess or onError to the handler made in start.
 */
package net.vallara.service;

import android.os.Handler;

import net.vallara.service.error.AcbError;

import org.json.JSONObject;

abstract class ServerApi {
    protected ServerApi() {}

    protected abstract String getPath();

    protected abstract ApiResult parseResponse(JSONObject data);

    protected abstract void onError(AcbError error);

    protected abstract void onSuccess(ApiResult result);

    protected abstract JSONObject buildParams();

    private Handler handler;

    void deliverError(final AcbError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onError(error);
            }
        });
    }

    void deliverResult(final ApiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    protected abstract String getCacheKey();

    public void start() {
        if (handler == null) {
            // The Handler is built on the calling thread's Looper, so callbacks run there; the
            // null check makes a second start call do nothing.
            handler = new Handler();
            ServerApiManager.INSTANCE.request(this);
        }
    }

    String getBaseUrl() {
        return com.tormerio.commons.config.ConfigReader.getString("http://127.0.0.1:8080", "libService", "ServerUrl");
    }
}
