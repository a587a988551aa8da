package com.tormerio.app.launch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tormerio.commons.utils.PreferenceHelper;

/**
 * Facts about the app's launches. On the first run the current version code is stored as the
 * first installed version code; that run is the first launch.
 */
public class LaunchInfo {

    private static final String PREF_KEY_FIRST_VERSION_CODE = "hs.app.launch.FIRST_VERSION_CODE";

    private static boolean firstLaunch;

    /** The version code the app had when it was first launched. */
    public int firstVersionCode;

    private LaunchInfo(int firstVersionCode) {
        this.firstVersionCode = firstVersionCode;
    }

    /**
     * Reads the stored launch facts; on the first run stores them.
     */
    public static synchronized LaunchInfo load(Context context) {
        PreferenceHelper preferences = PreferenceHelper.getDefault();
        int firstVersionCode = preferences.getInt(PREF_KEY_FIRST_VERSION_CODE, -1);
        if (firstVersionCode == -1) {
            firstVersionCode = currentVersionCode(context);
            preferences.putInt(PREF_KEY_FIRST_VERSION_CODE, firstVersionCode);
            firstLaunch = true;
        }
        return new LaunchInfo(firstVersionCode);
    }

    /**
     * True in the process run that stored the first launch.
     */
    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    @SuppressWarnings("deprecation")
    private static int currentVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
