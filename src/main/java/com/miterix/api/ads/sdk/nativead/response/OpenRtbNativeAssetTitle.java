/*
 * Holds the text of a native title asset and an optional extension object;
 * OpenRtbNativeResponse.addTitleAsset sets only the text.
 */
package com.miterix.api.ads.sdk.nativead.response;

public class OpenRtbNativeAssetTitle {

    private Ext ext;
    private String text;

    public Ext getExt() {
        return this.ext;
    }

    public String getText() {
        return this.text;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public void setText(String str) {
        this.text = str;
    }
}
