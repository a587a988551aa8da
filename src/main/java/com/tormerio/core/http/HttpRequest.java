package com.tormerio.core.http;

import com.tormerio.commons.utils.HSError;

/**
 * The framework's HTTP request under the core name, with its own callback shape. The request
 * itself (including setDownloadFile) is com.tormerio.commons.connection.HttpRequest.
 */
public class HttpRequest extends com.tormerio.commons.connection.HttpRequest {

    public interface Callback {
        void onFinished(HttpRequest request);

        void onFailed(HttpRequest request, HSError error);
    }

    private Callback callback;

    public HttpRequest(String url) {
        super(url);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void dispatchResult() {
        super.dispatchResult();
        if (callback != null) {
            if (getError() != null) {
                callback.onFailed(this, getError());
            } else {
                callback.onFinished(this);
            }
        }
    }
}
