package com.zalrano.ledflashlight.washer;

/**
 * One cell of the quick-switch grid: a sibling LED app and whether it is installed.
 */
public class QuickSwitchItem {

    private final String name;
    private final String packageName;
    private final boolean installed;

    public QuickSwitchItem(String name, String packageName, boolean installed) {
        this.name = name;
        this.packageName = packageName;
        this.installed = installed;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstalled() {
        return installed;
    }
}
