package com.tormerio.commons.events;

import com.tormerio.commons.notificationcenter.NotificationObserver;

/**
 * A notification observer, under the name the events package uses.
 */
public interface EventListener extends NotificationObserver {
}
