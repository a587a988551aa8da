package com.tormerio.commons.e;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

/**
 * The global notification center under its obfuscated name; forwards to
 * HSGlobalNotificationCenter.
 */
public class a_2 {

    /**
     * addObserver
     */
    public static void a(String name, c observer) {
        HSGlobalNotificationCenter.addObserver(name, observer);
    }

    /**
     * removeObserver (from every name)
     */
    public static void a(c observer) {
        HSGlobalNotificationCenter.removeObserver(observer);
    }

    /**
     * sendNotification
     */
    public static void a(String name) {
        HSGlobalNotificationCenter.sendNotification(name);
    }
}
