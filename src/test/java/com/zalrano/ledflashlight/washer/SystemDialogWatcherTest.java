package com.zalrano.ledflashlight.washer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemDialogWatcherTest {

    @Test
    public void homeKeyBroadcastReachesTheListenerUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("LED Flashlight", context.getString(R.string.app_name));
        final int[] dismissed = {0};
        SystemDialogWatcher watcher = new SystemDialogWatcher(context);
        watcher.setListener(() -> dismissed[0]++);
        watcher.register();
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, dismissed[0]);
        watcher.unregister();
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, dismissed[0]);
    }
}
