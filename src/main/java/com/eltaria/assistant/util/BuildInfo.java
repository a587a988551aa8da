/*
 * Holds SDK-level flags that are fixed once when the class loads, plus a cached check of whether
 * the current process is the app's main process.
 */
package com.eltaria.assistant.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

public class BuildInfo {

    private static final String TAG = BuildInfo.class.getSimpleName();

    /**
     * Null means the main-process check has not run yet.
     */
    private static Boolean cachedMainProcess;

    public static final boolean isBelowApi18 = Build.VERSION.SDK_INT < 18;
    public static final boolean isApi17Plus = Build.VERSION.SDK_INT >= 17;
    public static final boolean isApi18Plus = Build.VERSION.SDK_INT >= 18;
    public static final boolean isApi19Plus = Build.VERSION.SDK_INT >= 19;
    public static final boolean isApi21Plus = Build.VERSION.SDK_INT >= 21;
    public static final boolean isApi22Plus = Build.VERSION.SDK_INT >= 22;
    public static final boolean isApi23Plus = Build.VERSION.SDK_INT >= 23;
    public static final boolean isApi24Plus = Build.VERSION.SDK_INT >= 24;


    /**
     * Compares the package name with the current process name and caches the first answer, so
     * later calls ignore their context argument.
     */
    public static boolean isMainProcess(final Context context) {
        if (null == cachedMainProcess) {
            cachedMainProcess = TextUtils.equals(context.getPackageName(), HSApplication.getCurrentProcessName());
        }
        return cachedMainProcess;
    }

}
