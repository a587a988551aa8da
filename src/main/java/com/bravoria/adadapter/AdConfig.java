/*
 * Holds one ad placement's settings: the ad network type, its placement ids, cpm, load counts,
 * allowed network type and content-type bitmask. The constructor is private, so callers go through
 * AdConfigBuilder. The builder clamps cpm and load count, and build() returns null when the type
 * name is not recognised. AdType2 maps a case-insensitive name to an adapter class plus per-type
 * refresh interval, cache size and default load count. Callers use canUseNetwork and
 * hasContentType to decide whether this config applies to the current connection and content kind.
 */
package com.bravoria.adadapter;

import android.net.ConnectivityManager;

import com.bravoria.adadapter.AdmobAdapter.AdmobNativeAdapter;
import com.bravoria.adadapter.AppLovinAdapter.AppLovinNativeAdapter;
import com.bravoria.adadapter.AppnextAdapter.AppnextNativeAdapter;
import com.bravoria.adadapter.AvocarrotAdapter.AvocarrotNativeAdapter;
import com.bravoria.adadapter.FBNativeAdapter.FBNativeAdapter;
import com.bravoria.adadapter.LeadboltAdapter.LeadboltNativeAdapter;
import com.bravoria.adadapter.MobVistaNativeAdapter.MobVistaNativeAdapter;
import com.bravoria.adadapter.MopubAdapter.MopubNativeAdapter;
import com.bravoria.adadapter.PubNativeAdapter.PubNativeAdapter;
import com.bravoria.adadapter.StartappAdapter.StartappNativeAdapter;
import com.bravoria.adadapter.YeahmobiNativeAdapter.YeahmobiNativeAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 广告配置
 */
public class AdConfig {
    private static final NetworkType DEFAULT_NETWORK_TYPE = NetworkType.ALL;

    /**
     * Placement ids as given to the builder; getIds hands out this same array, so callers that
     * modify it change the config.
     */
    private String[] ids;
    private float cpm = 0.0f; // 每千人次展示的费用
    private int countPerLoad = 1;
    private int loadCount = 1;

    private AdType2 adType;
    private NetworkType networkType = DEFAULT_NETWORK_TYPE; // 可用的网络类型

    private float priceRatio = 1.0f;

    private Map<String, Object> extras = new HashMap<>();

    /**
     * Bitmask of content kinds: 1 and 2 are separate bits, and the default 3 sets both.
     */
    private int adContentType = 3;

    /**
     * The type name is resolved through AdType2.fromName, so an unknown or null name becomes
     * UNKNOWN here and build() later rejects it.
     */
    private AdConfig(String adType, String... ids) {
        this.adType = AdType2.fromName(adType);
        this.ids = ids.clone();
    }

    public int getCountPerLoad() {
        return countPerLoad;
    }

    /**
     * Compares against ConnectivityManager.TYPE_WIFI only, so ONLY_NOT_WIFI accepts every other
     * type; for example, TYPE_MOBILE returns true.
     */
    public boolean canUseNetwork(int curNetworkType) {
        switch (networkType) {
            case ALL:
                return true;

            case ONLY_WIFI:
                return curNetworkType == ConnectivityManager.TYPE_WIFI;

            case ONLY_NOT_WIFI:
                return curNetworkType != ConnectivityManager.TYPE_WIFI;

            default:
                return false;
        }
    }

    public AdType2 getAdType() {
        return adType;
    }

    /**
     * True only when every bit of type is set: with the default 3, hasContentType(2) is 3&2==2,
     * true; with 1, it is 1&2==0, false. A type of 0 always passes.
     */
    public boolean hasContentType(int type) {
        return (adContentType & type) == type;
    }

    public float getCpm() {
        return cpm;
    }

    public String[] getIds() {
        return ids;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        // Known masks print as App, Link or Both; any other value prints as its number.
        String gtype = String.valueOf(adContentType);
        if (adContentType == 1) {
            gtype = "App";
        } else if (adContentType == 2) {
            gtype = "Link";
        } else if (adContentType == 3) {
            gtype = "Both";
        }

        return super.toString() + ": { "
                + "\n\tadType=" + adType
                + "\n\tcpm=" + cpm
                + "\n\tids=" + Arrays.asList(ids)
                + "\n\tloadCount=" + loadCount
                + "\n\tcountPerLoad=" + countPerLoad
                + "\n\tnetworkType=" + networkType
                + "\n\tpriceRatio=" + priceRatio
                + "\n\tadContentType=" + gtype
                + "\n" + "}";
    }

    /**
     * Constructor arguments are adapter class, refresh interval in seconds, maximum cache size and
     * default load count. UNKNOWN has no adapter class, and ADXNATIVE reuses the Admob adapter
     * class.
     */
    public enum AdType2 {
        UNKNOWN(null, 3600, 4, 1),
        FACEBOOKNATIVE(FBNativeAdapter.class, 86400, 20, 5),
        ADMOBNATIVE(AdmobNativeAdapter.class, 3600, 4, 1),
        PUBNATIVE(PubNativeAdapter.class, 3600, 4, 1),
        LEADBOLTNATIVE(LeadboltNativeAdapter.class, 3600, 4, 1),
        APPLOVINNATIVE(AppLovinNativeAdapter.class, 3600, 4, 1),
        STARTAPPNATIVE(StartappNativeAdapter.class, 4 * 3600, 6, 1),
        MOPUBNATIVE(MopubNativeAdapter.class, 3600, 4, 1),
        APPNEXTNATIVE(AppnextNativeAdapter.class, 0x384, 4, 1),
        AVOCARROTNATIVE(AvocarrotNativeAdapter.class, 1800, 4, 1),
        YEAHMOBINATIVE(YeahmobiNativeAdapter.class, 600, 20, 1),
        ADXNATIVE(AdmobNativeAdapter.class, 3600, 4, 1),
        MOBVISTANATIVE(MobVistaNativeAdapter.class, 3600, 20, 1);

        /**
         * Keyed by each constant's upper-cased name; UNKNOWN is left out, but fromName still
         * returns it as the fallback.
         */
        private static final HashMap<String, AdType2> NAME_MAP = new HashMap<>();
        static {
            for (AdType2 type : AdType2.values()) {
                if (UNKNOWN != type) {
                    NAME_MAP.put(type.toString().toUpperCase(Locale.US), type);
                }
            }
        }

        /**
         * Trims and upper-cases before the lookup, so " facebookNative " resolves to
         * FACEBOOKNATIVE; null or unmatched names give UNKNOWN rather than null.
         */
        public static AdType2 fromName(String name) {
            AdType2 type;

            if (name == null) {
                type = UNKNOWN;
            } else {
                type = NAME_MAP.get(name.trim().toUpperCase(Locale.US));
                if (type == null) {
                    type = UNKNOWN;
                }
            }

            return type;
        }

        private Class<?> adapterClass;
        private int refreshIntervalSeconds;
        private int maxCacheSize;
        private int defaultLoadCount;

        AdType2(Class<?> adapterClass, int refreshIntervalSeconds, int maxCacheSize, int defaultLoadCount) {
            this.adapterClass = adapterClass;
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            this.maxCacheSize = maxCacheSize;
            this.defaultLoadCount = defaultLoadCount;
        }

        public Class<?> getAdapterClass() {
            return adapterClass;
        }

        public int getRefreshIntervalSeconds() {
            return refreshIntervalSeconds;
        }

        public int getMaxCacheSize() {
            return maxCacheSize;
        }

        public int getDefaultLoadCount() {
            return defaultLoadCount;
        }
    }

    public enum NetworkType {
        ALL(0), ONLY_WIFI(1), ONLY_NOT_WIFI(2);

        /**
         * Keyed by the decimal string of each value, for example "1" maps to ONLY_WIFI.
         */
        private static final HashMap<String, NetworkType> VALUE_MAP = new HashMap<>();

        static {
            for (NetworkType type : NetworkType.values()) {
                VALUE_MAP.put(String.valueOf(type.value), type);
            }
        }

        private int value;

        NetworkType(int val) {
            value = val;
        }
    }

    public static class AdConfigBuilder {
        /**
         * build() returns this same instance, so setters called after build still change the built
         * config.
         */
        private AdConfig config;

        public AdConfigBuilder(String adType, String... ids) {
            config = new AdConfig(adType, ids);
        }

        /**
         * Negative cpm is stored as 0.
         */
        public AdConfigBuilder setCpm(float cpm) {
            if (cpm < 0) {
                config.cpm = 0;
            } else {
                config.cpm = cpm;
            }
            return this;
        }

        /**
         * Counts below 1 are stored as 1, so a config always loads at least once.
         */
        public AdConfigBuilder setLoadCount(int count) {
            if (count < 1) {
                config.loadCount = 1;
            } else {
                config.loadCount = count;
            }
            return this;
        }

        /**
         * Returns null for an UNKNOWN type, so callers must check the result before use.
         */
        public AdConfig build() {
            if (config.adType == AdType2.UNKNOWN) {
                return null;
            }

            return config;
        }
    }
}
