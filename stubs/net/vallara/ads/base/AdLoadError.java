// Stand-in for the ad service (vallara ad mediation): adapter load error; not the real SDK.
package net.vallara.ads.base;

import net.vallara.ads.common.utils.AdError;

public class AdLoadError extends AdError {

    public AdLoadError(int code, String message) {
        super(code, message);
    }

    public static AdLoadError fromCode(int code) {
        return new AdLoadError(code, AdErrors.describe(code));
    }

    public static AdLoadError fromMessage(String vendor, String message) {
        return new AdLoadError(6, vendor + ": " + message);
    }

    public static AdLoadError notInitialized(String vendorName) {
        return new AdLoadError(12, vendorName + ": SDK not initialized");
    }
}
