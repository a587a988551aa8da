/*
 * Represents one asset slot in a native response, identified by an id. It holds a title, image,
 * data or video part, plus an optional link, a required flag, an extension object and a lazily
 * created map of extra properties. Two helpers read through to the image: getImageUrl returns its
 * URL, and hasValidImage checks that the URL has visible text. OpenRtbNativeResponse creates these
 * with one part set and finds them again by id.
 */
package com.miterix.api.ads.sdk.nativead.response;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OpenRtbNativeResponseAsset {

    private Map<String, Object> additionalProperties = null;
    private OpenRtbNativeAssetData data;
    private Ext Ext;
    private Integer id;
    private OpenRtbNativeAssetImage img;
    private OpenRtbNativeResponseLink link;
    private Integer required;
    private OpenRtbNativeAssetTitle title;
    private OpenRtbNativeAssetVideo video;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public OpenRtbNativeAssetData getData() {
        return this.data;
    }

    public Ext getExt() {
        return this.Ext;
    }

    public Integer getId() {
        return this.id;
    }

    /**
     * Returns null both when there is no image and when the image has no URL, so the result cannot
     * tell those cases apart; hasValidImage tests for a usable URL.
     */
    public String getImageUrl() {
        OpenRtbNativeAssetImage img = getImg();
        return img != null ? img.getUrl() : null;
    }

    public OpenRtbNativeAssetImage getImg() {
        return this.img;
    }

    public OpenRtbNativeResponseLink getLink() {
        return this.link;
    }

    public Integer getRequired() {
        return this.required;
    }

    public OpenRtbNativeAssetTitle getTitle() {
        return this.title;
    }

    public OpenRtbNativeAssetVideo getVideo() {
        return this.video;
    }

    /**
     * A URL made only of spaces counts as missing: for " " trim gives an empty string and
     * TextUtils.isEmpty reports true, so the result is false. Any URL with a non-blank character,
     * such as " a.png ", gives true.
     */
    public boolean hasValidImage() {
        OpenRtbNativeAssetImage img = getImg();
        return (img == null || img.getUrl() == null || TextUtils.isEmpty(img.getUrl().trim())) ? false : true;
    }

    /**
     * The map is created on the first call, so getAdditionalProperties returns null until then; a
     * repeated key overwrites.
     */
    public void setAdditionalProperty(String str, Object obj) {
        if (this.additionalProperties == null) {
            this.additionalProperties = new HashMap<String, Object>();
        }
        this.additionalProperties.put(str, obj);
    }

    public void setData(OpenRtbNativeAssetData openRtbNativeAssetData) {
        this.data = openRtbNativeAssetData;
    }

    public void setExt(Ext ext) {
        this.Ext = ext;
    }

    public void setId(Integer num) {
        this.id = num;
    }

    public void setImg(OpenRtbNativeAssetImage openRtbNativeAssetImage) {
        this.img = openRtbNativeAssetImage;
    }

    public void setLink(OpenRtbNativeResponseLink openRtbNativeResponseLink) {
        this.link = openRtbNativeResponseLink;
    }

    public void setRequired(Integer num) {
        this.required = num;
    }

    public void setTitle(OpenRtbNativeAssetTitle openRtbNativeAssetTitle) {
        this.title = openRtbNativeAssetTitle;
    }

    public void setVideo(OpenRtbNativeAssetVideo openRtbNativeAssetVideo) {
        this.video = openRtbNativeAssetVideo;
    }
}
