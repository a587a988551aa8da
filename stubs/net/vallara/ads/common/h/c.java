// Stand-in for the ad service (vallara ad mediation): obfuscated name of the error passed to
// net.vallara.ads.base.i.a_2.a(c); not the real SDK.
package net.vallara.ads.common.h;

import net.vallara.ads.common.error.AdError;

public class c extends AdError {

    public c(int code, String message) {
        super(code, message);
    }
}
