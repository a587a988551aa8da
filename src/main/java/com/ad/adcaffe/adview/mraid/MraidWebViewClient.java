package com.ad.adcaffe.adview.mraid;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ad.adcaffe.adview.mraid.js.MraidJavascript;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * This class implement 'shouldInterceptRequest' method of webview client.
 * to provide wrapper script for mraidjs file.
 */
public class MraidWebViewClient extends WebViewClient {
    /**
     * The wrapper script, prefixed with the javascript scheme. see {@link MraidJavascript#JAVASCRIPT_SOURCE}.
     */
    private static final String MRAID_SCRIPT_URL = "javascript:" + MraidJavascript.JAVASCRIPT_SOURCE;

    /**
     * Read the wrapper script and build an response.
     * @return the {@link WebResourceResponse} used to response custom request.
     */
    private WebResourceResponse buildMraidResponse() {
        InputStream bis = new ByteArrayInputStream(MRAID_SCRIPT_URL.getBytes());
        return new WebResourceResponse("text/javascript", "UTF-8", bis);
    }

    /**
     * check it's a request for mraidjs script file
     * @param url the url to check
     * @return true if it's a request for mraidjs file, otherwise false.
     */
    boolean isMraidUrl(String url) {
        Uri uri = Uri.parse(url.toLowerCase(Locale.US));
        return "https://mraid.js/".equals(url);
    }

    /**
     * Return our wrapper script for mraidjs requests.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return isMraidUrl(url) ? buildMraidResponse() : super.shouldInterceptRequest(view, url);
    }
}
