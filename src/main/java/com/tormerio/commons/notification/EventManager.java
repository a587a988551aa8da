package com.tormerio.commons.notification;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

/**
 * Another name of the global notification center; forwards to HSGlobalNotificationCenter.
 */
public class EventManager {

    public static void addObserver(String name, EventListener observer) {
        HSGlobalNotificationCenter.addObserver(name, observer);
    }

    /**
     * The same as addObserver.
     */
    public static void register(String name, EventListener observer) {
        HSGlobalNotificationCenter.addObserver(name, observer);
    }
}
