package net.vallara.common.utils;

import com.tormerio.commons.utils.MapUtils;

import java.util.Map;

/**
 * Reads values from a nested config map by path.
 */
public class ConfigUtils {

    public static String getString(Map<String, ?> map, String defaultValue, String[] path) {
        return MapUtils.getString(map, defaultValue, path);
    }
}
