/*
 * Holds one app's package name, shown name and icon, which are fixed when the item is built, plus
 * a selected flag that is its only changing state; AppNameComparator orders these items by the
 * shown name.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import android.graphics.drawable.Drawable;

/**
 * One launcher app in the notification-filter picker.
 */
public class AppItem {

    private final String packageName;
    private final CharSequence appName;
    private final Drawable icon;
    /**
     * False until setSelected is called; the other three fields never change after construction.
     */
    private boolean selected;

    public AppItem(String packageName, CharSequence appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
