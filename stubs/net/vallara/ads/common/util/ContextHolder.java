// Stand-in for the ad service (vallara ad mediation): the application context; not the real SDK.
package net.vallara.ads.common.util;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

public class ContextHolder {

    public static Context getContext() {
        return HSApplication.getContext();
    }
}
