/*
 * Holds the click destination of a native ad or asset: a URL, a fallback URL, a list of click
 * tracker URLs, an extension object and a lazily created map of extra properties. isReal delegates
 * to the extension and counts the link as real when no extension is present.
 */
package com.miterix.api.ads.sdk.nativead.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRtbNativeResponseLink {

    private Map<String, Object> additionalProperties = null;
    private List<String> clicktrackers = new ArrayList();
    private String fallback;
    private String url;
    private IAOpenRtbNativeLinkExt ext;

    /**
     * Appends the URL as given. The list starts empty, but setClicktrackers may replace it,
     * including with null.
     */
    public void addClickTracker(String str) {
        this.clicktrackers.add(str);
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<String> getClicktrackers() {
        return this.clicktrackers;
    }

    public String getFallback() {
        return this.fallback;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isReal() {
        return this.ext != null ? this.ext.isReal() : true;
    }

    public void setAdditionalProperty(String str, Object obj) {
        if (this.additionalProperties == null) {
            this.additionalProperties = new HashMap<String, Object>();
        }
        this.additionalProperties.put(str, obj);
    }

    public void setClicktrackers(List<String> list) {
        this.clicktrackers = list;
    }

    public void setFallback(String str) {
        this.fallback = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
