package com.tormerio.commons.notificationcenter;

import com.tormerio.commons.utils.DataBundle;

/**
 * Receives the notifications it was added for, on the main thread.
 */
public interface NotificationObserver {

    void onReceive(String name, DataBundle data);
}
