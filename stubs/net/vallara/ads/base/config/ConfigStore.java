// Stand-in for the ad service (vallara ad mediation): ads config lookup by path in the app config;
// not the real SDK.
package net.vallara.ads.base.config;

import com.tormerio.commons.config.ConfigReader;

public class ConfigStore {

    public static String getString(String defaultValue, String[] path) {
        return ConfigReader.getString(defaultValue, path);
    }
}
