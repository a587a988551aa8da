// Stand-in for the ad service (vallara ad mediation): the application context; not the real SDK.
package net.vallara.ads.common.utils;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

public class AppContextHolder {

    public static Context getAppContext() {
        return HSApplication.getContext();
    }
}
