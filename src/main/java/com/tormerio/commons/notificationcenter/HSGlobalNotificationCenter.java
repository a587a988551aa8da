package com.tormerio.commons.notificationcenter;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.commons.utils.DataBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The one process-wide notification registry: event name to observers. Every other notification
 * center name of the framework forwards here, so a notification sent under one name reaches the
 * observers added under any other.
 *
 * Observers are NotificationObserver (or one of the EventListener interfaces that extend it) and
 * get onReceive(name, DataBundle).
 * Delivery is on the main thread: at once when sent from it, otherwise posted to it.
 */
public class HSGlobalNotificationCenter {

    private static final Map<String, List<NotificationObserver>> OBSERVERS = new HashMap<>();

    public static void addObserver(String name, NotificationObserver observer) {
        synchronized (OBSERVERS) {
            List<NotificationObserver> list = OBSERVERS.get(name);
            if (list == null) {
                list = new ArrayList<>();
                OBSERVERS.put(name, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    /**
     * Drops the observer from every name it was added for.
     */
    public static void removeObserver(Object observer) {
        synchronized (OBSERVERS) {
            Iterator<Map.Entry<String, List<NotificationObserver>>> it = OBSERVERS.entrySet().iterator();
            while (it.hasNext()) {
                List<NotificationObserver> list = it.next().getValue();
                list.remove(observer);
                if (list.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    public static void sendNotification(String name) {
        sendNotification(name, null);
    }

    public static void sendNotification(final String name, final DataBundle data) {
        final List<NotificationObserver> targets;
        synchronized (OBSERVERS) {
            List<NotificationObserver> list = OBSERVERS.get(name);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(name, data, targets);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(name, data, targets);
                }
            });
        }
    }

    private static boolean isObserving(String name, NotificationObserver observer) {
        synchronized (OBSERVERS) {
            List<NotificationObserver> list = OBSERVERS.get(name);
            return list != null && list.contains(observer);
        }
    }

    private static void deliver(String name, DataBundle data, List<NotificationObserver> targets) {
        for (NotificationObserver observer : targets) {
            if (!isObserving(name, observer)) {
                // Removed after the notification was sent.
                continue;
            }
            observer.onReceive(name, data);
        }
    }
}
