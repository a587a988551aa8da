/*
 * IntentService that, on its worker thread, routes forwarded registration intents to onRegistered
 * and message intents to onMessage, each of which hands off to PushNotifier by default.
 */
package com.tormerio.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tormerio.common.DebugLog;
import com.tormerio.push.core.PushNotifier;

/**
 * Service base for the C2DM/GCM intents the c2dm receiver forwards: a registration goes to
 * onRegistered, a message to onMessage.
 */
public class C2DMBaseReceiver extends IntentService {

    private static final String TAG = "ihsgcm";

    public C2DMBaseReceiver(String senderId) {
        // The worker thread is named from a fixed prefix plus the sender id.
        super("C2DMReceiver" + senderId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (PushNotifier.ACTION_REGISTRATION.equals(action)) {
            // A registration with no registration_id counts as a failure: only the error extra is
            // logged, and onRegistered is not called.
            String registrationId = intent.getStringExtra("registration_id");
            if (registrationId != null) {
                onRegistered(this, registrationId);
            } else {
                DebugLog.log(TAG, "registration error: " + intent.getStringExtra("error"));
            }
        } else if (PushNotifier.ACTION_RECEIVE.equals(action)) {
            onMessage(this, intent);
        }
    }

    /**
     * Subclasses may override this; the default saves the id as a token under the "gcm" label.
     */
    public void onRegistered(Context context, String registrationId) {
        PushNotifier.saveToken(context, "gcm", registrationId);
    }

    protected void onMessage(Context context, Intent intent) {
        PushNotifier.showMessage(context, intent.getExtras());
    }
}
