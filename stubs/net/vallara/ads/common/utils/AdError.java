// Stand-in for the ad service (vallara ad mediation): the error that flows through load/bid tasks
// and adapter listeners; not the real SDK.
package net.vallara.ads.common.utils;

public class AdError extends net.vallara.ads.common.error.AdError {

    public AdError(int code, String message) {
        super(code, message);
    }
}
