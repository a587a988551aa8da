/*
 * Static pass-through: each of its three methods hands its arguments unchanged to the same-named
 * method of HSGlobalNotificationCenter, with no state or checks of its own.
 */
package com.tormerio.commons.notificationcenter;

/**
 * Another name of the global notification center; forwards to HSGlobalNotificationCenter.
 */
public class NotificationCenter {

    public static void addObserver(String name, NotificationObserver observer) {
        HSGlobalNotificationCenter.addObserver(name, observer);
    }

    /**
     * Takes no name, so which subscriptions it drops is decided by HSGlobalNotificationCenter.
     */
    public static void removeObserver(NotificationObserver observer) {
        HSGlobalNotificationCenter.removeObserver(observer);
    }

    public static void sendNotification(String name) {
        HSGlobalNotificationCenter.sendNotification(name);
    }
}
