/*
 * Holds the options of a native ad request on top of the base MiterixAdRequest; every setter
 * returns this, so calls can be chained. The title, icon, description and action asset modes start
 * as OPTIONAL. mode decides, through supportsImage and supportsVideo, which of image and video
 * creatives the request accepts. Length limits and video durations keep fixed defaults, while the
 * icon and main asset minimum sizes can be set together as width and height pairs.
 */
package com.miterix.api.ads.sdk;

public class MiterixNativeAdRequest extends MiterixAdRequest {
    public enum NativeAssetMode {
        NOT_AVAILABLE,
        REQUIRED,
        OPTIONAL
    }

    /**
     * supportsImage is false only for VIDEO_ONLY and supportsVideo only for IMAGE_ONLY, so
     * NATIVE_AD_ALL allows both.
     */
    public enum Mode {
        NATIVE_AD_IMAGE_ONLY,
        NATIVE_AD_VIDEO_ONLY,
        NATIVE_AD_ALL
    }

    public final static String ASSET_TYPE_TITLE = "title";

    public final static String ASSET_TYPE_DESCRIPTION = "description";

    public final static String ASSET_TYPE_ICON = "icon";

    public final static String ASSET_TYPE_CTA = "CTA";

    public final static String ASSET_TYPE_MAIN_IMAGE = "main_image";

    public final static String ASSET_TYPE_LOGO = "logo";

    public final static String ASSET_TYPE_VIDEO = "video";

    public final static String ASSET_TYPE_LINK = "link";

    /**
     * Package-private, so other classes in this package can read or change the modes directly as
     * well as through the accessors.
     */
    MiterixNativeAdRequest.NativeAssetMode titleAssetMode = MiterixNativeAdRequest.NativeAssetMode.OPTIONAL;

    MiterixNativeAdRequest.NativeAssetMode iconAssetMode = MiterixNativeAdRequest.NativeAssetMode.OPTIONAL;

    MiterixNativeAdRequest.NativeAssetMode descriptionAssetMode = MiterixNativeAdRequest.NativeAssetMode.OPTIONAL;

    MiterixNativeAdRequest.NativeAssetMode actionAssetMode = MiterixNativeAdRequest.NativeAssetMode.OPTIONAL;

    @Deprecated
    private String facebookSiteId;


    private boolean inFeed = true;

    /**
     * Private and with no setter in this class, so each request keeps these defaults: 25, 100 and
     * 25.
     */
    private int maxTitleLength = 25;
    private int maxDescriptionLength = 100;
    private int maxActionTextLength = 25;

    private int iconMinWidth = 0;
    private int iconMinHeight = 0;

    private int mainAssetMinWidth = 0;
    private int mainAssetMinHeight = 0;

    /**
     * Also private with no setter, so every request keeps the range 1 to 60.
     */
    private int videoMinDuration = 1;
    private int videoMaxDuration = 60;

    private Mode mode = Mode.NATIVE_AD_ALL;

    public boolean supportsImage() {
        // setMode does not reject null, and a null mode makes both supportsImage and supportsVideo
        // throw.
        return !mode.equals(Mode.NATIVE_AD_VIDEO_ONLY);
    }

    public boolean supportsVideo() {
        return !mode.equals(Mode.NATIVE_AD_IMAGE_ONLY);
    }

    public MiterixNativeAdRequest.NativeAssetMode getTitleAssetMode() {
        return titleAssetMode;
    }

    /**
     * {@link MiterixNativeAdRequest#getTitleAssetMode()} default mode is {@link NativeAssetMode#OPTIONAL}
     */

    public MiterixNativeAdRequest setTitleAssetMode(NativeAssetMode titleAssetMode) {
        this.titleAssetMode = titleAssetMode;
        return this;
    }

    public MiterixNativeAdRequest.NativeAssetMode getIconAssetMode() {
        return iconAssetMode;
    }

    /**
     * {@link MiterixNativeAdRequest#getIconAssetMode()} default mode is {@link NativeAssetMode#OPTIONAL}
     */
    public MiterixNativeAdRequest setIconAssetMode(NativeAssetMode iconAssetMode) {
        this.iconAssetMode = iconAssetMode;
        return this;
    }

    public MiterixNativeAdRequest.NativeAssetMode getDescriptionAssetMode() {
        return descriptionAssetMode;
    }

    /**
     * {@link MiterixNativeAdRequest#getDescriptionAssetMode()} default mode is {@link NativeAssetMode#OPTIONAL}
     */
    public MiterixNativeAdRequest setDescriptionAssetMode(NativeAssetMode descriptionAssetMode) {
        this.descriptionAssetMode = descriptionAssetMode;
        return this;
    }

    public MiterixNativeAdRequest.NativeAssetMode getActionAssetMode() {
        return actionAssetMode;
    }

    /**
     * {@link MiterixNativeAdRequest#getActionAssetMode()} default mode is {@link NativeAssetMode#OPTIONAL}
     */
    public MiterixNativeAdRequest setActionAssetMode(NativeAssetMode actionAssetMode) {
        this.actionAssetMode = actionAssetMode;
        return this;
    }


    /**
     * {@link MiterixNativeAdRequest#getFbSiteId()} default value is: null.
     */
    @Deprecated
    public MiterixNativeAdRequest setFacebookSiteId(String fbSiteId) {
        this.facebookSiteId = fbSiteId;
        return this;
    }

    @Deprecated
    public String getFbSiteId() {
        return facebookSiteId;
    }



    /**
     * {@link MiterixNativeAdRequest#isInFeed()} default value is true.
     */
    public MiterixNativeAdRequest setIsInFeed(boolean value) {
        inFeed = value;
        return this;
    }

    public boolean isInFeed() {
        return inFeed;
    }



    /**
     * {@link MiterixNativeAdRequest#getMaxTitleLength()} default value is: 25.
     */
    public int getMaxTitleLength() {
        return maxTitleLength;
    }

    /**
     * {@link MiterixNativeAdRequest#getMaxDescriptionLength()} default value is: 100.
     */
    public int getMaxDescriptionLength() {
        return maxDescriptionLength;
    }

    /**
     * {@link MiterixNativeAdRequest#getMaxActionTextLength()} default value is: 25.
     */
    public int getMaxActionTextLength() {
        return maxActionTextLength;
    }

    /**
     * {@link MiterixNativeAdRequest#getIconMinWidth()} default value is: 0.<br>
     * {@link MiterixNativeAdRequest#getIconMinHeight()} default value is: 0.
     */
    public MiterixNativeAdRequest setIconMinSize(int width, int height) {
        // Values are stored as given, with no range check; 0 for either side keeps the default.
        iconMinWidth = width;
        iconMinHeight = height;
        return this;
    }

    public int getIconMinWidth() {
        return iconMinWidth;
    }

    public int getIconMinHeight() {
        return iconMinHeight;
    }

    /**
     * {@link MiterixNativeAdRequest#getMainAssetMinWidth()} default value is: 0.<br>
     * {@link MiterixNativeAdRequest#getMainAssetMinHeight()} default value is: 0.
     */
    public MiterixNativeAdRequest setMainAssetMinSize(int width, int height) {
        // Like the icon size, width and height are stored unchecked and start at 0.
        mainAssetMinWidth = width;
        mainAssetMinHeight = height;
        return this;
    }

    public int getMainAssetMinWidth() {
        return mainAssetMinWidth;
    }

    public int getMainAssetMinHeight() {
        return mainAssetMinHeight;
    }


    /**
     * {@link MiterixNativeAdRequest#getVideoMinDuration()} default value is: 1.
     */
    public int getVideoMinDuration() {
        return videoMinDuration;
    }

    /**
     * {@link MiterixNativeAdRequest#getVideoMaxDuration()} default value is: 60.
     */
    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public MiterixNativeAdRequest.Mode getMode() {
        return mode;
    }

    public MiterixNativeAdRequest setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public MiterixNativeAdRequest(String appID) {
        // The app id goes to the base request; every option in this class starts at its field
        // default.
        super(appID);
    }
}
