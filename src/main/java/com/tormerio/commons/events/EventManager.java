package com.tormerio.commons.events;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

/**
 * Another name of the global notification center; forwards to HSGlobalNotificationCenter.
 */
public class EventManager {

    public static void addObserver(String name, EventListener observer) {
        HSGlobalNotificationCenter.addObserver(name, observer);
    }

    public static void removeObserver(EventListener observer) {
        HSGlobalNotificationCenter.removeObserver(observer);
    }
}
