// Stand-in for the ad service (vallara ad mediation): adapter error made by AdErrors; not the real
// SDK.
package net.vallara.ads.common.utils;

public class AdErrorInfo extends AdError {

    public AdErrorInfo(int code, String message) {
        super(code, message);
    }
}
