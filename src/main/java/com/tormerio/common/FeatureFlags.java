package com.tormerio.common;

import com.tormerio.commons.config.ConfigReader;

/**
 * Switches of the push library, read from the config under libAPlus/&lt;name&gt;; off when missing.
 */
public class FeatureFlags {

    public static boolean isEnabled(String name) {
        return ConfigReader.getBoolean(false, "libAPlus", name);
    }
}
