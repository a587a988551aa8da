package com.superapps.phonestate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;

/**
 * The phone-state source. Once started it listens to the call state through TelephonyManager
 * and posts every change on the global notification center as
 * {@link #EVENT_CALL_STATE_CHANGED}, with a DataBundle holding
 * {@link #EXTRA_CALL_STATE} (a TelephonyManager.CALL_STATE_* value) and
 * {@link #EXTRA_INCOMING_NUMBER}. The PHONE_STATE broadcast supplies the number when the listener
 * gets none.
 */
public class ConfigurationManager {

    public static final String EVENT_CALL_STATE_CHANGED = "superapps_event_call_state_changed";
    public static final String EXTRA_CALL_STATE = "superapps_extra_call_state";
    public static final String EXTRA_INCOMING_NUMBER = "superapps_extra_incoming_number";

    private static final String TAG = "PhoneState";

    private static final ConfigurationManager INSTANCE = new ConfigurationManager();

    private boolean started;
    private PhoneStateListener phoneStateListener;
    private String lastNumber;

    private ConfigurationManager() {
    }

    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts listening; later calls do nothing once listening has begun. Without the phone
     * permission the start fails quietly and a later call tries again.
     */
    public void start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
            return;
        }
        if (started) {
            return;
        }
        Context context = HSApplication.getContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(final int state, final String incomingNumber) {
                    // Posted to the main thread as the system delivers listener callbacks, so the
                    // state reported during listen() reaches observers after start() returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            postCallState(state, incomingNumber);
                        }
                    });
                }
            };
        }
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Logger.warn(TAG, "cannot listen to the call state: " + e.getMessage());
            return;
        }
        started = true;
        registerPhoneStateReceiver(context);
    }

    private void registerPhoneStateReceiver(Context context) {
        BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (!TextUtils.isEmpty(number)) {
                    lastNumber = number;
                }
            }
        };
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(phoneStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(phoneStateReceiver, filter);
        }
    }

    private void postCallState(int state, String incomingNumber) {
        String number = TextUtils.isEmpty(incomingNumber) ? lastNumber : incomingNumber;
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            lastNumber = null;
        }
        Logger.debug(TAG, "call state " + state + ", number " + number);
        DataBundle bundle = new DataBundle();
        bundle.putInt(EXTRA_CALL_STATE, state);
        bundle.putString(EXTRA_INCOMING_NUMBER, number);
        HSGlobalNotificationCenter.sendNotification(EVENT_CALL_STATE_CHANGED, bundle);
    }
}
