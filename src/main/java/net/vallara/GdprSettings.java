package net.vallara;

/**
 * GDPR consent as the ad SDKs are told it: granted until the app sets the restriction through
 * VallaraSdk.getInstance().setGdprRestriction(int, int).
 */
public class GdprSettings {
    private static final GdprSettings INSTANCE = new GdprSettings();

    private GdprSettings() {
    }

    public static GdprSettings getInstance() {
        return INSTANCE;
    }

    public boolean isConsentGranted() {
        return VallaraSdk.getInstance().isConsentGranted();
    }
}
