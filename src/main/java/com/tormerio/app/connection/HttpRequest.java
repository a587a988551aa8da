/*
 * Subclasses the commons HTTP request to add one optional Listener. After the parent's
 * dispatchResult runs, the listener gets onConnectionFailed when getError() is non-null and
 * onConnectionFinished otherwise.
 */
package com.tormerio.app.connection;

import com.tormerio.commons.utils.HSError;

/**
 * The framework's HTTP request under the app-layer name, with its own listener shape. The
 * request itself is com.tormerio.commons.connection.HttpRequest.
 */
public class HttpRequest extends com.tormerio.commons.connection.HttpRequest {

    public interface Listener {
        void onConnectionFinished(HttpRequest request);

        void onConnectionFailed(HttpRequest request, HSError error);
    }

    private Listener listener;

    public HttpRequest(String url) {
        super(url);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchResult() {
        // The parent dispatches first, so its own result handling is done before this listener
        // hears anything.
        super.dispatchResult();
        if (listener != null) {
            if (getError() != null) {
                listener.onConnectionFailed(this, getError());
            } else {
                listener.onConnectionFinished(this);
            }
        }
    }
}
