// Stand-in for the ad service (vallara ad mediation): ads settings lookup by path in the app
// config; not the real SDK.
package net.vallara.ads.base;

import com.tormerio.commons.config.ConfigReader;

public class AdSettings {

    public static class Values {
        public static String getString(String defaultValue, String[] path) {
            return ConfigReader.getString(defaultValue, path);
        }
    }
}
