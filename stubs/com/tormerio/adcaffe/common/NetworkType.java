// Stand-in for the ad service (AdCaffe SDK common): the network type names; not the real SDK.
package com.tormerio.adcaffe.common;

public class NetworkType {
    public static final String UNKNOWN = "unknown";
    public static final String MOBILE_2G = "2g";
    public static final String MOBILE_3G = "3g";
    public static final String MOBILE_4G = "4g";
    public static final String WIFI = "wifi";
}
