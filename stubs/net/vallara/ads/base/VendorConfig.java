// Stand-in for the ad service (vallara ad mediation): one vendor entry of a placement, read from
// its config map; not the real SDK.
package net.vallara.ads.base;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Vendor name, placement name and the vendor's raw config map. Keys read from the map:
 * placementIds (list of strings; [0] = unit id, [1] = second/debug id), contentUrl, bannerSize
 * ({width, height}), ecpm, initErrorCode, timeout (ms), networkRequirement and costControl (ALL,
 * ONLY_WIFI, ONLY_NOT_WIFI), eventConfig (map of event name to boolean).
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
    private final Map<String, ?> configMap;
    private int expireSeconds = -1;
    private int maxCacheSize = -1;
    private int loadCount = -1;

    public VendorConfig(String vendorName, String placementName) {
        this(vendorName, placementName, null);
    }

    public VendorConfig(String vendorName, String placementName, Map<String, ?> configMap) {
        this.vendorName = vendorName;
        this.placementName = placementName;
        this.configMap = configMap == null ? Collections.<String, Object>emptyMap() : configMap;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getPlacementName() {
        return placementName;
    }

    public Map<String, ?> getConfigMap() {
        return configMap;
    }

    public String[] getPlacementIds() {
        Object ids = configMap.get("placementIds");
        if (!(ids instanceof List)) {
            return new String[0];
        }
        List<?> list = (List<?>) ids;
        String[] result = new String[list.size()];
        for (int n = 0; n < result.length; n++) {
            result[n] = String.valueOf(list.get(n));
        }
        return result;
    }

    public String getContentUrl() {
        Object url = configMap.get("contentUrl");
        return url == null ? null : url.toString();
    }

    /** Sets the vendor's defaults: ad expiry, max cache size, load count; -1 keeps the current value. */
    public void configure(int expireSeconds, int maxCacheSize, int loadCount) {
        if (expireSeconds != -1) {
            this.expireSeconds = expireSeconds;
        }
        if (maxCacheSize != -1) {
            this.maxCacheSize = maxCacheSize;
        }
        if (loadCount != -1) {
            this.loadCount = loadCount;
        }
    }

    public void setDefaults(int expireSeconds, int maxCacheSize, int loadCount) {
        configure(expireSeconds, maxCacheSize, loadCount);
    }

    public AcbBannerSize getBannerSize() {
        Object size = configMap.get("bannerSize");
        if (size instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) size;
            return new AcbBannerSize(toInt(map.get("width"), 0), toInt(map.get("height"), 0));
        }
        return new AcbBannerSize(0, 0);
    }

    public AcbBannerSize getAdSize() {
        return getBannerSize();
    }

    public NetworkRequirement getNetworkRequirement() {
        return toRequirement(configMap.get("networkRequirement"));
    }

    public NetworkRequirement getCostControl() {
        return toRequirement(configMap.get("costControl"));
    }

    public int getInitErrorCode() {
        return toInt(configMap.get("initErrorCode"), 12);
    }

    public float getEcpm() {
        Object ecpm = configMap.get("ecpm");
        return ecpm instanceof Number ? ((Number) ecpm).floatValue() : 0f;
    }

    public long getTimeout() {
        Object timeout = configMap.get("timeout");
        return timeout instanceof Number ? ((Number) timeout).longValue() : DEFAULT_TIMEOUT_MILLIS;
    }

    public Map<String, ?> getEventConfig() {
        Object events = configMap.get("eventConfig");
        if (events instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, ?> map = (Map<String, ?>) events;
            return map;
        }
        return Collections.<String, Object>emptyMap();
    }

    public String toLogString() {
        return placementName + "/" + vendorName;
    }

    private static int toInt(Object value, int def) {
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    private static NetworkRequirement toRequirement(Object value) {
        if (value != null) {
            for (NetworkRequirement requirement : NetworkRequirement.values()) {
                if (requirement.name().equalsIgnoreCase(value.toString())) {
                    return requirement;
                }
            }
        }
        return NetworkRequirement.ALL;
    }
}
