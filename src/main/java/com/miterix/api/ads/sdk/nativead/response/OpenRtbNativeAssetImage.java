/*
 * Holds one image asset of a native ad response: its URL, optional width and height, an extension
 * object and a lazily created map of extra properties. OpenRtbNativeResponse.addImageAsset builds
 * these, and OpenRtbNativeResponseAsset reads the URL to decide whether an image is usable.
 */
package com.miterix.api.ads.sdk.nativead.response;

import java.util.HashMap;
import java.util.Map;

public class OpenRtbNativeAssetImage {

    private Ext Ext;
    /**
     * Width and height are boxed so that an unknown size stays null rather than 0; the
     * two-argument addImageAsset leaves both null.
     */
    private Integer h;
    private String url;
    private Integer w;
    private Map<String, Object> additionalProperties = null;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Ext getExt() {
        return this.Ext;
    }

    public Integer getH() {
        return this.h;
    }

    public String getUrl() {
        return this.url;
    }

    public Integer getW() {
        return this.w;
    }

    public void setAdditionalProperty(String str, Object obj) {
        if (this.additionalProperties == null) {
            this.additionalProperties = new HashMap<String, Object>();
        }
        this.additionalProperties.put(str, obj);
    }

    public void setExt(Ext ext) {
        this.Ext = ext;
    }

    public void setH(Integer num) {
        this.h = num;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setW(Integer num) {
        this.w = num;
    }
}
