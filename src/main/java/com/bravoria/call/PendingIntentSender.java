/*
 * Fires one of two stored PendingIntents and reports whether it was sent.
 */
package com.bravoria.call;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

public class PendingIntentSender {
    private static final PendingIntentSender INSTANCE = new PendingIntentSender();

    public static PendingIntentSender getInstance() {
        return INSTANCE;
    }

    private PendingIntentSender() {
    }

    private PendingIntent primaryIntent;
    private PendingIntent secondaryIntent;
    private List<String> mRecordHistory = new ArrayList<>();

    /**
     * Returns true only for a non-null intent whose send() did not throw CanceledException; a
     * cancelled intent just prints its stack trace.
     */
    private boolean send(PendingIntent intent) {
        boolean sent = false;
        if (intent != null) {
            try {
                intent.send();
                sent = true;
            } catch (PendingIntent.CanceledException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        return sent;
    }

    /**
     * Both senders clear secondaryIntent afterwards, so an immediate later sendSecondary() returns
     * false.
     */
    public boolean sendPrimary() {
        boolean success = send(primaryIntent);
        secondaryIntent = null;
        return success;
    }

    public boolean sendSecondary() {
        boolean success = send(secondaryIntent);
        secondaryIntent = null;
        return success;
    }
}
