package com.tormerio.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tormerio.app.framework.HSApplication;

/**
 * Facts about the build the app runs from.
 */
public class HSBuildConfig {

    /**
     * True for a debuggable (debug) build of the app.
     */
    public static boolean isDebug() {
        Context context = HSApplication.getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
