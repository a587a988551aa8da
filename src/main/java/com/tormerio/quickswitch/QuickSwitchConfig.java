package com.tormerio.quickswitch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.zalrano.ledflashlight.washer.QuickSwitchItem;
import com.zalrano.ledflashlight.washer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sibling LED apps of the quick-switch page, in grid order: 0 WasherLed (this app), 1 PanelLed,
 * 2 ButtonLed, 3 ColorLed. Package and launch activity of each come from string resources;
 * refresh(Context) rebuilds the items with their installed state.
 */
public class QuickSwitchConfig {

    private static final String[] names = {"WasherLed", "PanelLed", "ButtonLed", "ColorLed"};

    public static int[] packageNameIds = {R.string.washerled_packagename, R.string.panelled_packagename,
            R.string.buttonled_packagename, R.string.colorled_packagename};

    public static int[] classNameIds = {R.string.washerled_activityname, R.string.panelled_activityname,
            R.string.buttonled_activityname, R.string.colorled_activityname};

    /**
     * Store link prefixes of the apps not installed: [0] ColorLed, [1] PanelLed, [2] ButtonLed. The
     * package name is appended; an empty prefix means the Play store page.
     */
    public static String[] storeUrlPrefixes = {"", "", ""};

    public static CharSequence titleText;

    public static List items = new ArrayList();

    static {
        refresh(HSApplication.getContext());
    }

    public static void refresh(Context context) {
        List<QuickSwitchItem> newItems = new ArrayList<QuickSwitchItem>();
        for (int i = 0; i < packageNameIds.length; i++) {
            String packageName = context.getString(packageNameIds[i]);
            newItems.add(new QuickSwitchItem(names[i], packageName, isInstalled(context, packageName)));
        }
        items = newItems;
        titleText = context.getText(R.string.quickswitch_title);
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
