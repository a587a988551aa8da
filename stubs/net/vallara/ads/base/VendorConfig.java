// Stand-in for the ad service (vallara ad mediation): one vendor entry of a placement; not the real
// SDK.
package net.vallara.ads.base;

import java.util.Collections;
import java.util.Map;

/**
 * Vendor name and placement name. This build has no ads config service, so no vendor entry carries
 * settings: each one reads as unset (no placement ids, a 0x0 banner size, any network, the default
 * timeout, no ecpm, every event on).
 */
public class VendorConfig {

    public static final String PLACEHOLDER_VENDOR = "placeholder";

    /** Default load/bid timeout when the config gives none. */
    public static final long DEFAULT_TIMEOUT_MILLIS = 20000;

    /** Which connections a vendor may load on. */
    public enum NetworkRequirement {
        ALL, ONLY_WIFI, ONLY_NOT_WIFI
    }

    public static class AcbBannerSize {
        private final int width;
        private final int height;

        public AcbBannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String vendorName;
    private final String placementName;

    public VendorConfig(String vendorName, String placementName) {
        this.vendorName = vendorName;
        this.placementName = placementName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getPlacementName() {
        return placementName;
    }

    public Map<String, ?> getConfigMap() {
        return Collections.<String, Object>emptyMap();
    }

    public String[] getPlacementIds() {
        return new String[0];
    }

    /** The vendor's defaults (ad expiry, max cache size, load count): the stand-in caches no ads, so they are not kept. */
    public void configure(int expireSeconds, int maxCacheSize, int loadCount) {
    }

    public void setDefaults(int expireSeconds, int maxCacheSize, int loadCount) {
        configure(expireSeconds, maxCacheSize, loadCount);
    }

    public AcbBannerSize getBannerSize() {
        return new AcbBannerSize(0, 0);
    }

    public NetworkRequirement getNetworkRequirement() {
        return NetworkRequirement.ALL;
    }

    public NetworkRequirement getCostControl() {
        return NetworkRequirement.ALL;
    }

    /** The error code of a vendor whose SDK is not initialized. */
    public int getInitErrorCode() {
        return 12;
    }

    public float getEcpm() {
        return 0f;
    }

    public long getTimeout() {
        return DEFAULT_TIMEOUT_MILLIS;
    }

    public Map<String, ?> getEventConfig() {
        return Collections.<String, Object>emptyMap();
    }

    public String toLogString() {
        return placementName + "/" + vendorName;
    }
}
