// Stand-in for the ad service (AdCaffe API): error codes of the AdCaffe banner; not the real SDK.
package com.tormerio.adcaffe.api;

public class AdErrorCode {

    public static final String DOMAIN = "AdCaffe";

    public static final int AD_ID_ERROR = 1;
    public static final int PLACEMENT_ERROR = 2;
    public static final int NO_AD_ERROR = 3;
}
