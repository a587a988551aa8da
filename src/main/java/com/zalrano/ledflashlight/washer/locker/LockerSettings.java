/*
 * Holds the lock screen's notification-filter choices in a lazily built singleton. The constructor
 * copies the stored package set into an in-memory list once, getSelectedPackages hands out that
 * list, and setNotificationFilterPackages writes a given list to the default preference file.
 * getAllApps builds the list of candidate apps from the launcher entries on every call.
 */
package com.zalrano.ledflashlight.washer.locker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.PreferenceHelper;
import com.zalrano.ledflashlight.washer.lockscreen.AppItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Lock-screen notification-filter settings: the launcher apps to choose from and the chosen
 * packages, kept in the default preference file.
 */
public class LockerSettings {

    private static final String PREF_FILTER_PACKAGES = "PREFS_LOCK_SCREEN_NOTIFICATION_FILTER_PACKAGES";

    private static LockerSettings instance;

    private final List<String> selectedPackages = new ArrayList<>();

    private LockerSettings() {
        // The stored set has no order, so after loading the list is not in the order in which the
        // packages were chosen.
        selectedPackages.addAll(getPrefs().getStringSet(PREF_FILTER_PACKAGES, new HashSet<String>()));
    }

    /**
     * Synchronized so that two threads cannot each build an instance on first use.
     */
    public static synchronized LockerSettings getInstance() {
        if (instance == null) {
            instance = new LockerSettings();
        }
        return instance;
    }

    /**
     * Loads the settings before the lock screen opens.
     */
    public static void prepare() {
        getInstance();
    }

    /**
     * Every app with a launcher entry, this app left out.
     */
    public List<AppItem> getAllApps() {
        Context context = HSApplication.getContext();
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(launcherIntent, 0);
        List<AppItem> apps = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        for (ResolveInfo info : activities) {
            String packageName = info.activityInfo.packageName;
            // Skips this app; seen.add returns false for a package already added, so an app with
            // several launcher activities appears once, with the label and icon of its first
            // match.
            if (context.getPackageName().equals(packageName) || !seen.add(packageName)) {
                continue;
            }
            apps.add(new AppItem(packageName, info.loadLabel(packageManager), info.loadIcon(packageManager)));
        }
        return apps;
    }

    /**
     * The chosen packages; callers may change the list in place.
     */
    public List<String> getSelectedPackages() {
        return selectedPackages;
    }

    public void setNotificationFilterPackages(List<String> packages) {
        // Saved as a set, so duplicates collapse and order is lost; selectedPackages is left as it
        // is.
        getPrefs().edit().putStringSet(PREF_FILTER_PACKAGES, new HashSet<>(packages)).apply();
    }

    private static SharedPreferences getPrefs() {
        return HSApplication.getContext().getSharedPreferences(PreferenceHelper.DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
    }
}
