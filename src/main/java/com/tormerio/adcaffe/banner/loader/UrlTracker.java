/*
 * Sends one GET to a fixed URL and reports the outcome through the AdFetcher hooks. Any success
 * callback counts as success, since the response is never inspected; a failure passes its HSError
 * on.
 */
package com.tormerio.adcaffe.banner.loader;

import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.connection.http.HttpConstants;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.tormerio.adcaffe.common.AdFetcher;

public class UrlTracker extends AdFetcher {
    private String url;
    private HttpRequest request;

    public UrlTracker(String url) {
        this.url = url;
    }

    @Override
    protected void startFetch() {
        if(Logger.isEnabled()) {
            Logger.log("HSAdCaffe", "Start tracker : " + url);
        }
        // Stored before execute so cancel can stop the call while it runs.
        request = new HttpRequest(url, HttpConstants.HttpMethod.GET );
        request.setListener(new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(HttpRequest httpRequest) {
                notifySuccess();
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HSError hsError) {
                notifyError(hsError);
            }
        });
        request.execute();

    }

    @Override
    protected void cancel() {
        super.cancel();
        // cancel also drops the request, so a second cancel does nothing here.
        if(request != null) {
            request.cancel();
            request = null;
        }
    }
}
