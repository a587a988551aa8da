/*
 * Holds one data asset of a native ad response: a value with an optional label, an extension
 * object, and a map of extra named properties. OpenRtbNativeResponse.addDataAsset fills in only
 * the value.
 */
package com.miterix.api.ads.sdk.nativead.response;

import java.util.HashMap;
import java.util.Map;

public class OpenRtbNativeAssetData {

    private Ext Ext;
    private String label;
    private String value;
    private Map<String, Object> additionalProperties = null;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Ext getExt() {
        return this.Ext;
    }

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The map is created on the first call, so getAdditionalProperties returns null until a
     * property is set; a repeated key replaces the earlier value.
     */
    public void setAdditionalProperty(String str, Object obj) {
        if (this.additionalProperties == null) {
            this.additionalProperties = new HashMap<String, Object>();
        }
        this.additionalProperties.put(str, obj);
    }

    public void setExt(Ext ext) {
        this.Ext = ext;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
