/*
 * Remembers which ad package names and installed-package names were already accepted, so repeated
 * offers can be rejected. checkConflict runs three checks in order: installed app present, package
 * already accepted, installed name already accepted. Each hit is logged through
 * AffiliateAdsStatistics; only when all three pass are both names recorded. clearRecords empties
 * both sets to start over, and getInstance lazily creates one shared instance without locking.
 */
package com.tormerio.affiliateads;

import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

import java.util.HashSet;
import java.util.Set;

public class PackageConflictManager {
    private Set<String> packageNames;
    private Set<String> conflictVendors;

    private static PackageConflictManager instance;

    public PackageConflictManager() {
        packageNames = new HashSet<>();
        conflictVendors = new HashSet<>();
    }

    public static PackageConflictManager getInstance() {
        if (instance == null) {
            instance = new PackageConflictManager();
        }
        return instance;
    }

    public enum ConflictResult {
        NOT_CONFLICT,
        CONFLICT,
        PACKAGE_INSTALLED
    }

    /**
     * 检测冲突，如果不冲突便将包名和可能冲突的归属添加到集合中，以便下次检测时获得结果
     *
     * @param vendor  归属
     * @param packageName 应用包名
     * @param installedPackageName 可能已安装的应用包名
     * @return 检测冲突结果
     */
    public ConflictResult checkConflict(String vendor, String packageName, String installedPackageName) {
        // The installed check comes first, so it reports PACKAGE_INSTALLED even when the package
        // was also accepted before.
        if (installedPackageName != null && isPackageInstalled(installedPackageName)) {
            AffiliateAdsStatistics.logInstallRepeat(installedPackageName);
            return ConflictResult.PACKAGE_INSTALLED;
        } else if (containsPackageName(packageName)) {
            AffiliateAdsStatistics.logAllRepeat(vendor);
            return ConflictResult.CONFLICT;
        } else if (installedPackageName != null && containsConflictVendor(installedPackageName)) {
            AffiliateAdsStatistics.logPackageNameRepeat(installedPackageName, vendor);
            return ConflictResult.CONFLICT;
        }

        // Records are written only on NOT_CONFLICT, e.g. checkConflict(v, "a", "b") then (w, "a",
        // null) returns CONFLICT on the second call.
        addPackageName(packageName);
        if (installedPackageName != null) {
            addConflictVendor(installedPackageName);
        }
        return ConflictResult.NOT_CONFLICT;
    }

    public void addConflictVendor(String packageName) {
        conflictVendors.add(packageName);
    }

    public void clearRecords() {
        conflictVendors.clear();
        packageNames.clear();
    }

    public void addPackageName(String packageName) {
        packageNames.add(packageName);
    }

    public boolean containsPackageName(String packageName) {
        return packageNames.contains(packageName);
    }

    public boolean containsConflictVendor(String packageName) {
        return conflictVendors.contains(packageName);
    }

    /**
     * Lookup goes through PackageManager; a NameNotFoundException means the package is not
     * installed.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = HSApplication.getContext().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
