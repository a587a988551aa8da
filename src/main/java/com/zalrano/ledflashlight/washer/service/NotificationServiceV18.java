/*
 * Keeps a static, lock-guarded list of other apps' clearable notifications and announces each
 * change. A post is added at the front after any earlier entry with the same package, id and tag
 * is removed; a removal drops the matching entry. reload replaces the whole list from the status
 * bar, sorted by post time; it runs on connection and on request. Readers get a copy through
 * getNotifications, so they never see the list while it is changing.
 */
package com.zalrano.ledflashlight.washer.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The notification listener the user grants notification access to. It keeps the clearable
 * notifications of other apps, newest first, for the lock screen's notification page, and sends
 * NOTIFICATION_REFRESHED whenever they change or NOTIFICATION_REFRESH_REQUEST asks for them.
 */
public class NotificationServiceV18 extends NotificationListenerService implements NotificationObserver {

    public static final String NOTIFICATION_REFRESHED = "NOTIFICATION_REFRESHED";
    public static final String NOTIFICATION_REFRESH_REQUEST = "NOTIFICATION_REFRESH_REQUEST";

    /**
     * Static, so getNotifications works without a service instance. Every access is synchronized
     * on the list itself.
     */
    private static final List<StatusBarNotification> notifications = new ArrayList<>();

    /**
     * The kept notifications, newest first (a copy).
     */
    public static List<StatusBarNotification> getNotifications() {
        synchronized (notifications) {
            return new ArrayList<>(notifications);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets other code ask for a reload through the notification center; the observer is
        // removed in onDestroy.
        HSGlobalNotificationCenter.addObserver(NOTIFICATION_REFRESH_REQUEST, this);
    }

    @Override
    public void onDestroy() {
        HSGlobalNotificationCenter.removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Access was granted: the permission screen ticks its notification cell.
        HSGlobalNotificationCenter.sendNotification("notification_permission_grant");
        // Fills the list from what is already in the status bar, so notifications posted before
        // the connection are included.
        reload();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!isShown(sbn)) {
            return;
        }
        synchronized (notifications) {
            // An update to a kept notification replaces it and moves it to the front rather than
            // appearing twice.
            removeSame(sbn);
            notifications.add(0, sbn);
        }
        HSGlobalNotificationCenter.sendNotification(NOTIFICATION_REFRESHED);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        boolean removed;
        synchronized (notifications) {
            removed = removeSame(sbn);
        }
        // No event is sent when nothing matched, for example for a notification that was never
        // kept.
        if (removed) {
            HSGlobalNotificationCenter.sendNotification(NOTIFICATION_REFRESHED);
        }
    }

    @Override
    public void onReceive(String name, DataBundle bundle) {
        if (NOTIFICATION_REFRESH_REQUEST.equals(name)) {
            reload();
        }
    }

    /**
     * Takes the notifications now in the status bar; keeps the list when they cannot be read
     * (the listener is not connected).
     */
    private void reload() {
        StatusBarNotification[] active;
        try {
            // A throw here is handled the same way as a null result.
            active = getActiveNotifications();
        } catch (RuntimeException e) {
            active = null;
        }
        if (active != null) {
            List<StatusBarNotification> shown = new ArrayList<>();
            for (StatusBarNotification sbn : active) {
                if (isShown(sbn)) {
                    shown.add(sbn);
                }
            }
            synchronized (notifications) {
                notifications.clear();
                notifications.addAll(shown);
                // Sorts by post time, latest first; for example, posts at 1000 ms and 3000 ms come
                // out as 3000 and then 1000.
                Collections.sort(notifications, new Comparator<StatusBarNotification>() {
                    @Override
                    public int compare(StatusBarNotification first, StatusBarNotification second) {
                        return Long.compare(second.getPostTime(), first.getPostTime());
                    }
                });
            }
        }
        // Sent even when the list was kept, so every request gets a reply.
        HSGlobalNotificationCenter.sendNotification(NOTIFICATION_REFRESHED);
    }

    private boolean isShown(StatusBarNotification sbn) {
        // Rejects null, non-clearable notifications and notifications posted by this app itself.
        return sbn != null && sbn.isClearable() && !getPackageName().equals(sbn.getPackageName());
    }

    /**
     * Called only inside synchronized blocks. Removes the first entry with the same id, package
     * and tag, comparing tags null-safely, and reports whether one was found.
     */
    private static boolean removeSame(StatusBarNotification sbn) {
        for (int i = 0; i < notifications.size(); i++) {
            StatusBarNotification kept = notifications.get(i);
            if (kept.getId() == sbn.getId() && TextUtils.equals(kept.getPackageName(), sbn.getPackageName())
                    && TextUtils.equals(kept.getTag(), sbn.getTag())) {
                notifications.remove(i);
                return true;
            }
        }
        return false;
    }
}
