package net.vallara;

/**
 * GDPR values read by the ad adapters: the consent (the same as GdprSettings) and the maximum ad
 * content rating, "unknow" while none is set.
 */
public class AcbGDProxy {
    public static final String RATING_UNKNOWN = "unknow";

    private static final AcbGDProxy INSTANCE = new AcbGDProxy();

    private AcbGDProxy() {
    }

    public static AcbGDProxy getInstance() {
        return INSTANCE;
    }

    public boolean isConsentGranted() {
        return GdprSettings.getInstance().isConsentGranted();
    }

    public String getMaxAdContentRating() {
        return RATING_UNKNOWN;
    }
}
