package com.tormerio.affiliateads.items;

/**
 * One affiliate offer: its images, click target and the app it promotes. AppnextProvider and
 * PubnativeProvider set the type.
 */
public class AdsProvider {

    protected AdsItemType type = AdsItemType.UNKNOWN;
    protected String title;
    protected String imageUrl;
    protected String iconUrl;
    protected String clickUrl;
    protected String packageName;
    protected String className;

    /**
     * The name of the promoted app, shown in the offer list.
     */
    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * The network that served the offer.
     */
    public AdsItemType getProvider() {
        return type;
    }

    /**
     * The same as {@link #getProvider()}.
     */
    public AdsItemType getVendor() {
        return type;
    }
}
