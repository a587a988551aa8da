/*
 * Turns the system's close-system-dialogs broadcast into Home and Recents callbacks. startWatch
 * registers an inner receiver on the given context. That receiver reads the "reason" extra and
 * calls the listener set by setOnHomePressedListener. stopWatch unregisters the receiver, and the
 * receiver field doubles as the watching flag.
 */
package com.superapps.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports the Home and Recents keys, which the system announces with
 * ACTION_CLOSE_SYSTEM_DIALOGS and a "reason" extra.
 */
public class HomeKeyWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentsPressed();
    }

    private static final String REASON_KEY = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter;
    private OnHomePressedListener listener;
    private InnerReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // A second start while watching returns early, so the receiver is registered at most once
        // and one stopWatch undoes it.
        if (receiver != null) {
            return;
        }
        receiver = new InnerReceiver();
        // From API 33 a dynamically registered receiver needs an export flag, and
        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Safe to call when watching never started.
     */
    public void stopWatch() {
        if (receiver == null) {
            return;
        }
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is read on every broadcast, so it may be set or replaced after
            // startWatch; with none set the broadcast is ignored.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || listener == null) {
                return;
            }
            String reason = intent.getStringExtra(REASON_KEY);
            if (REASON_HOME_KEY.equals(reason)) {
                listener.onHomePressed();
            } else if (REASON_RECENT_APPS.equals(reason)) {
                listener.onRecentsPressed();
            }
        }
    }
}
