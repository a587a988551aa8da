package com.tormerio.push.core;

import android.app.IntentService;
import android.content.Intent;

import com.tormerio.common.DebugLog;

/**
 * The service behind the app's push receiver. It is started with the intents the GCM receiver
 * forwards (registration and message) and with the APlus token intent.
 */
public class PushReceiverBase extends IntentService {

    private static final String TAG = "ihsPushReceiver";

    public PushReceiverBase(String tag) {
        super("PushReceiver" + tag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        DebugLog.log(TAG, "handle " + action);
        if (PushNotifier.ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra("registration_id");
            if (registrationId != null) {
                PushNotifier.saveToken(this, "gcm", registrationId);
            } else if (intent.getStringExtra("unregistered") != null) {
                PushNotifier.saveToken(this, "gcm", null);
            } else {
                DebugLog.log(TAG, "registration error: " + intent.getStringExtra("error"));
            }
        } else if (PushNotifier.ACTION_RECEIVE.equals(action)) {
            PushNotifier.showMessage(this, intent.getExtras());
        } else if (PushNotifier.ACTION_APLUS_TOKEN.equals(action)) {
            PushNotifier.saveToken(this, "aplus", intent.getStringExtra("token"));
        }
    }
}
