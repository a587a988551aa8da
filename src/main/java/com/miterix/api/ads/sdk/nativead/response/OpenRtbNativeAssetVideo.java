/*
 * Holds a native video asset as a VAST tag string, with an extension object and a lazily created
 * map of extra properties.
 */
package com.miterix.api.ads.sdk.nativead.response;

import java.util.HashMap;
import java.util.Map;

public class OpenRtbNativeAssetVideo {

    private Ext ext;
    private Map<String, Object> additionalProperties = null;
    private String vasttag;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Ext getExt() {
        return this.ext;
    }

    /**
     * getVast and setVast are the only accessors for the vasttag field.
     */
    public String getVast() {
        return this.vasttag;
    }

    /**
     * The map stays null until the first call; later calls with the same key overwrite the earlier
     * value.
     */
    public void setAdditionalProperty(String str, Object obj) {
        if (this.additionalProperties == null) {
            this.additionalProperties = new HashMap<String, Object>();
        }
        this.additionalProperties.put(str, obj);
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public void setVast(String str) {
        this.vasttag = str;
    }
}
