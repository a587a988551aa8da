package com.tormerio.commons.notification;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.utils.DataBundle;

/**
 * Another name of the global notification center; forwards to HSGlobalNotificationCenter.
 * Callers use it both statically and through an instance, so every member is static and the
 * class keeps a public no-arg constructor.
 */
public class NotificationCenter {

    public NotificationCenter() {
    }

    public static void addObserver(String name, EventListener observer) {
        HSGlobalNotificationCenter.addObserver(name, observer);
    }

    public static void removeObserver(EventListener observer) {
        HSGlobalNotificationCenter.removeObserver(observer);
    }

    public static void sendNotification(String name) {
        HSGlobalNotificationCenter.sendNotification(name);
    }

    public static void sendNotification(String name, DataBundle data) {
        HSGlobalNotificationCenter.sendNotification(name, data);
    }

    /**
     * The same as sendNotification(name).
     */
    public static void postNotification(String name) {
        HSGlobalNotificationCenter.sendNotification(name);
    }
}
