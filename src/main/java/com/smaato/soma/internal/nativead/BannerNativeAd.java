/*
 * Holds the content of one native banner ad in mutable fields: title, body text, call-to-action
 * label and link, icon and main image URLs, a star rating and a list of beacon URLs. The fields
 * are package-private, so code in this package can set them directly as well as through the
 * setters.
 */
package com.smaato.soma.internal.nativead;

import java.util.Vector;

public class BannerNativeAd
{

    /**
     * Starts as an empty vector from the constructor, and getBeacons returns this same instance,
     * so a caller that adds to the returned vector changes the ad's own list.
     */
    Vector<String> beacons;
    String clickToActionText;
    String clickToActionUrl;
    String text;
    String title;
    String mainImageUrl;
    /**
     * Stays at the float default 0.0 until setStarrating is called.
     */
    float starrating;
    String iconImageUrl;

    public BannerNativeAd() {
        this.beacons = new Vector<String>();
    }
    public final String getClickToActionText() {
        return this.clickToActionText;
    }
    public final String getClickToActionUrl() {
        return this.clickToActionUrl;
    }
    public final String getTitle() {
        return this.title;
    }
    public final String getText() {
        return this.text;
    }
    public final String getIconImageUrl() {
        return this.iconImageUrl;
    }
    public final String getMainImageUrl() {
        return this.mainImageUrl;
    }
    public final float getStarrating() {
        return this.starrating;
    }
    public final void setClickToActionText(final String text) {
        this.clickToActionText = text;
    }
    public final void setClickToActionUrl(final String clickToActionUrl) {
        this.clickToActionUrl = clickToActionUrl;
    }
    public final void setTitle(final String title) {
        this.title = title;
    }
    public final void setText(final String text) {
        this.text = text;
    }
    public final void setIconImageUrl(final String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }
    public final void setMainImageUrl(final String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }
    public final void setStarrating(final float starrating) {
        this.starrating = starrating;
    }
    public final Vector<String> getBeacons() {
        return this.beacons;
    }
    /**
     * Replaces the vector outright; passing null makes getBeacons return null instead of an empty
     * list.
     */
    public void setBeacons(final Vector<String> beacons) {
        this.beacons = beacons;
    }
}
