package com.tormerio.commons.notification;

import com.tormerio.commons.notificationcenter.NotificationObserver;

/**
 * A notification observer, under the name the notification package uses.
 */
public interface EventListener extends NotificationObserver {
}
