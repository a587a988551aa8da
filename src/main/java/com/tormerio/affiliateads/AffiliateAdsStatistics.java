/*
 * Records named affiliate-ad analytics events. Each public log method picks an event name plus
 * alternating key/value strings and hands them to logEvent. logEvent sends the same event through
 * three AnalyticsFacade calls: a plain values call, a detailed call tagged with the library name
 * and the arguments joined by underscores, and an object call built from a key/value map.
 */
package com.tormerio.affiliateads;

import com.tormerio.affiliateads.mobvista.MobvistaAdsManager;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.commons.country.CountryManager;

import java.util.HashMap;
import java.util.Map;

public class AffiliateAdsStatistics {
    private static final String LIB_NAME = "libAffiliateAds";

    private static final String LIB_NAME_KEY = "LibName";
    private static final String PACKAGE_NAME_KEY = "packageName";
    private static final String RESULT_KEY = "result";
    private static final String NUM_KEY = "num";
    private static final String TIME_KEY = "time";
    private static final String VENDOR_KEY = "Vendor";


    private static final String SEPARATOR = "_";
    private static final String TYPE_KEY = "type";
    private static final String COUNTRY_KEY = "country";

    /**
     * 广告包重复：重复领取同一个广告包
     */
    public static void logAllRepeat(String vendor) {
        logEvent("All_Repeat", VENDOR_KEY, vendor);
    }


    /**
     * 打开AppWall的计数
     */
    public static void logAppWallEnter() {
        // The wall type comes from the shared MobvistaAdsManager instance, and the country code is
        // uppercased by getCountryCode.
        logEvent("AppWall_enter", TYPE_KEY, MobvistaAdsManager.getInstance2().getWallType(), COUNTRY_KEY, getCountryCode());
    }

    /**
     * 点击广告墙的开始按钮
     */
    public static void logAppWallStartButton() {
        logEvent("Appwall_GetStartButton");
    }

    /**
     * 获取AD_ID的结果
     */
    public static void logAdvertisingId(String result) {
        logEvent("Get_AdvertisingId", RESULT_KEY, result);
    }

    /**
     * 广告应用已安装时的计数
     */
    public static void logInstallRepeat(String packageName) {
        logEvent("Install_Repeat", PACKAGE_NAME_KEY, packageName);
    }

    /**
     * 包名重复：已领取某广告包后竞品归属的应用出现在商店中
     */
    public static void logPackageNameRepeat(String packageName, String vendor) {
        logEvent("PackageName_Repeat", PACKAGE_NAME_KEY, packageName, VENDOR_KEY, vendor);
    }

    /**
     * S2C归属点击事件
     */
    public static void logS2CVendorClicked(String version, String vendor) {
        logEvent("S2C_Vendor_Clicked", version, vendor);
    }

    /**
     * S2C加载更多事件
     */
    public static void logS2CLoadMore(String version, String result) {
        logEvent("S2C_Load_More", version, result);
    }

    /**
     * 按区间记录停留时间（毫秒）
     */
    public static void logResidenceTime(long time) {
        String timeIndex = null;
        // Integer division truncates, so buckets are 0-2999 ms "1-2s", 3000-5999 ms "2-5s",
        // 6000-10999 ms "5-10s", and 11000 ms or more "10s-"; a negative time also lands in
        // "1-2s".
        if (time / 1000 <= 2) {
            timeIndex = "1-2s";
        }else if (time / 1000 <= 5) {
            timeIndex = "2-5s";
        }else if (time / 1000 <=10) {
            timeIndex = "5-10s";
        }else {
            timeIndex = "10s-";
        }
        logEvent("Residence_Time", TIME_KEY, timeIndex);
    }

    /**
     * 原生广告个数
     *
     * @param num 原生广告个数
     */
    public static void logNativeAdsNumber(int num) {
        logEvent("NativeAds_Number", NUM_KEY, String.valueOf(num));
    }

    /**
     * keysAndValues must alternate key, value; the detailed call receives them flattened by
     * joinArgs, e.g. ("num", "3") becomes "num_3".
     */
    private static void logEvent(String eventName, String... keysAndValues) {
        AnalyticsFacade.logEventValues(eventName, keysAndValues);
        AnalyticsFacade.logDetailedEvent(LIB_NAME, "AffiliateAds", eventName, joinArgs(keysAndValues), null, null, null);

        Map<String, Object> map = new HashMap<>();
        if (keysAndValues != null) {
            // Starting at index 1 and stepping by 2 pairs each odd index with the key before it;
            // with an odd count the trailing key has no value and is dropped, e.g. (a, 1, b)
            // yields only a=1.
            for (int i = 1; i < keysAndValues.length; i += 2) {
                map.put(keysAndValues[i - 1], keysAndValues[i]);
            }
        }
        // Put after the loop, so the library tag replaces any caller value stored under the same
        // key.
        map.put(LIB_NAME_KEY, LIB_NAME);
        AnalyticsFacade.logObjectEvent(eventName, map);
    }

    private static String joinArgs(String... args) {
        // No arguments gives null rather than an empty string, so parameterless events carry no
        // detail label.
        if (args.length == 0) {
            return null;
        }
        String result = "";
        boolean isFirst = true;
        for (String arg : args) {
            if (isFirst) {
                isFirst = false;
            } else {
                result += SEPARATOR;
            }
            result += arg;
        }

        return result;
    }

    private static String getCountryCode() {
        // Uppercases whatever CountryManager reports, so a lowercase code such as "us" is logged
        // as "US".
        return CountryManager.getInstance().getCountryCode().toUpperCase();
    }
}
