/*
 * Builds a URL string: startUrl sets the base and resets separator state, appendParam adds encoded
 * key=value pairs, and buildUrl returns the text. Subclasses supply resolveValue.
 */
package com.miterix.api.ads.sdk;

import android.net.Uri;

abstract class UrlBuilder {

    private StringBuilder url;
    private boolean firstParam;

    private String nextSeparator() {

        String str;

        if (firstParam) {
            firstParam = false;
            str = "?";
        } else {
            str = "&";
        }

        return str;
    }

    protected String buildUrl() {
        Logger.debug("final url = " + this.url);
        return this.url.toString();
    }

    abstract String resolveValue(String s);

    /**
     * Skipped values don't use up the "?". Example: startUrl("x"), then a with an empty value and
     * b with "1 2" gives x?b=1%202. Keys are not encoded.
     */
    protected void appendParam(String key, String value) {

        if (!AppIdValidator.isEmpty(value)) {
            url.append(nextSeparator());
            url.append(key);
            url.append("=");
            url.append(Uri.encode(value));
        }
    }

    protected void startUrl(String urlType) {
        url = new StringBuilder(urlType);
        firstParam = true;
    }

}
