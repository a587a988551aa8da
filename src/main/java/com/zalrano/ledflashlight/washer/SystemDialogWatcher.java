/*
 * Relays ACTION_CLOSE_SYSTEM_DIALOGS broadcasts to one DismissListener. Android sends these
 * broadcasts, for example, when the home or recent-apps key is pressed. setListener creates the
 * receiver, so it must be called before register. Until then, register and unregister do nothing.
 */
package com.zalrano.ledflashlight.washer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogWatcher {

    public interface DismissListener {
        public void onDismiss();
    }

    private Context context;
    private IntentFilter filter;
    private DismissListener listener;
    private SystemDialogReceiver receiver;

    public SystemDialogWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Each call creates a new receiver. A receiver that was already registered stays registered
     * under the old reference.
     */
    public void setListener(DismissListener listener) {
        this.listener = listener;
        receiver = new SystemDialogReceiver();
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {

        // Known values of the "reason" extra; the reason itself is not evaluated
        final String reasonKey     = "reason";
        final String globalActions = "globalactions";
        final String recentApps    = "recentapps";
        final String homeKey       = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The reason extra is not read, so every cause of closing system dialogs reaches the
            // listener.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    }
}
