package com.tormerio.APlus;

import android.content.Intent;

import com.tormerio.common.DebugLog;
import com.tormerio.push.core.PushNotifier;
import com.tormerio.socket.PushSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Handles the events of APlusService's push socket: a push (a JSON object with the keys of a GCM
 * message) goes to the app's push receiver as a GCM message would; other frames are only logged.
 * When the connection closes or cannot be opened, the service is asked to reconnect.
 */
public class Connector implements PushSocketListener {

    private static final String TAG = "ihsAPlus";

    private final APlusService service;

    Connector(APlusService service) {
        this.service = service;
    }

    /**
     * Called before each connection attempt; the connector keeps no state between attempts.
     */
    void prepare() {
    }

    @Override
    public void onOpen() {
        DebugLog.log(TAG, "socket open");
    }

    @Override
    public void onMessage(String message) {
        DebugLog.log(TAG, "socket message: " + message);
        try {
            JSONObject push = new JSONObject(message);
            Intent intent = new Intent(PushNotifier.ACTION_RECEIVE)
                    .setClassName(service, "com.tormerio.apps.framework.sub.APPPushReceiver");
            for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, push.getString(key));
            }
            service.startService(intent);
        } catch (JSONException e) {
            // the greeting and acks are no push
        }
    }

    @Override
    public void onClosed() {
        DebugLog.log(TAG, "socket closed");
        service.reconnectNow(false);
    }

    @Override
    public void onFailure(Exception e) {
        DebugLog.log(TAG, "socket failed: " + e);
        service.reconnectNow(false);
    }
}
