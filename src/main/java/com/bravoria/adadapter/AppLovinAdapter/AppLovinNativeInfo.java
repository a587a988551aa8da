/*
 * Plain holder for one native ad's creative and tracking data, filled through setters and read by
 * AppLovinNativeAd through the getters. The rating, video URL and completion URL have setters but
 * no getters, so they can only be seen through toString. No field is checked or given a default:
 * any string not set stays null and the rating stays 0.
 */
package com.bravoria.adadapter.AppLovinAdapter;

public class AppLovinNativeInfo {

    private String imageUrl;
    private String iconUrl;
    private String videoUrl;
    private String title;
    private String description;
    private String callToAction;
    /**
     * Stays 0.0 when never set, and can be read only through toString.
     */
    private float rating;
    /**
     * Opened with ACTION_VIEW by AppLovinNativeAd when one of its registered views is clicked.
     */
    private String clickUrl;
    /**
     * Requested once by AppLovinNativeAd when its views are registered.
     */
    private String impressionUrl;
    /**
     * Stored and printed, but not read by any code shown here.
     */
    private String completionUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public void setCompletionUrl(String completionUrl) {
        this.completionUrl = completionUrl;
    }


    @Override
    public String toString() {
        // Builds a multi-line dump of all ten fields between dashed rules, meant for logging; a
        // string field that was never set prints as "null" and an unset rating as 0.0.
        return "ApplovinNativeInfo ad:\n-----------------------------------------------"
                + "\n imageUrl = " + this.imageUrl + "\n iconUrl = " + this.iconUrl
                + "\n videoUrl = " + this.videoUrl
                    + "\n title = " + this.title + "\n description = " + this.description
                    + "\n callToAction = " + this.callToAction + "\n rating = " + this.rating
                    + "\n clickUrl = " + this.clickUrl + "\n impressionUrl = " + this.impressionUrl
                + "\n completionUrl = " + this.completionUrl
                + "\n-----------------------------------------------\n";

    }

}
