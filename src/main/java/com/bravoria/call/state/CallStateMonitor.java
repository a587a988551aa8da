/*
 * Turns call state events into flash screen actions: register adds the single instance as an
 * observer, onReceive unpacks the state and number, and onCallStateChanged switches on ringing,
 * off-hook and idle. Ringing may show the flash screen, off-hook hides it and cancels a pending
 * accept timeout, and idle reports the call end to the flash config, hides the flash and resets
 * the flags. lastState and lastNumber carry information between events, so the idle branch can
 * fall back to the number seen while ringing. register must run before events arrive, since
 * isDefaultDialer reads the context it stores.
 */
package com.bravoria.call.state;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bravoria.call.FlashScreenManager;
import com.bravoria.call.screenflash.ScreenFlashConfig;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.bravoria.utils.AcbUtils;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.PreferenceHelper;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;

/**
 * 电话状态监听
 */
public class CallStateMonitor implements NotificationObserver {

    private static final String TAG = CallStateMonitor.class.getSimpleName();

    /**
     * Static flags that handleHangUp reads to pick its log line and then clears together through
     * resetFlags; onCallAnswered sets incoming.
     */
    private static boolean outgoing = false, incoming = false;

    /* Application context */
    private static Context appContext;

    private static boolean registered = false;

    private boolean ringing;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that first builds
     * the singleton; acceptTimeout runs there.
     */
    private final Handler handler = new Handler();

    /* Whether an accept is waiting for the call to go off hook */
    private boolean acceptPending;

    /**
     * Flash screen config, fetched lazily from ScreenFlashManager on the first state change or
     * hang-up rather than in the constructor.
     */
    private ScreenFlashConfig adapter;

    /**
     * Number from the latest ringing event or non-empty off-hook event, used when an idle event
     * arrives without a number; cleared after each hang-up.
     */
    private static String lastNumber;

    /* Last call state, -1 until the first change */
    private int lastState = -1;

    /**
     * Registers this monitor for call state change events.
     */
    public static void register() {
        appContext = HSApplication.getContext();
        // The context is refreshed on every call, but this flag lets the observer be added only
        // once.
        if (!registered) {
            registered = true;
            HSGlobalNotificationCenter.addObserver("superapps_event_call_state_changed", getInstance());
        }
    }

    private CallStateMonitor() {
    }

    private static class InstanceHolder {
        private static final CallStateMonitor INSTANCE = new CallStateMonitor();
    }

    public static CallStateMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void onRinging(String phoneNumber) {
        maybeShowFlash(phoneNumber);
    }

    private void maybeShowFlash(String phoneNumber) {
        // All four checks must pass, and a theme id of 0 skips the flash; getThemeId is called
        // before the empty-number check, so it can receive an empty number.
        if (adapter.isEnabled()
                && ScreenFlashPrefs.isScreenFlashEnabled()
                && adapter.getDelegate().getThemeId(phoneNumber) != 0
                && !TextUtils.isEmpty(phoneNumber)) {
            // Avoid showing the flash screen if we are the default dialer
            if (!isDefaultDialer()) {
                FlashScreenManager.getInstance().show(phoneNumber, true);
            }
        }
    }

    private void resetFlags() {
        outgoing = false;
        incoming = false;
    }

    private void onCallAnswered() {
        // Going off hook within the accept window removes acceptTimeout, so the failure events are
        // tracked only when the call did not go off hook in time.
        if (acceptPending) {
            handler.removeCallbacks(acceptTimeout);
            acceptPending = false;
        }
        hideFlash();
        incoming = true;
    }

    /**
     * Depends on appContext set by register; below API 23 or without a TelecomManager it answers
     * false, so the flash is not suppressed.
     */
    private boolean isDefaultDialer() {
        //在API 23及以上需要判断应用是否为默认的电话应用
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            TelecomManager tm = (TelecomManager) appContext.getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                String pkg = appContext.getPackageName();
                return pkg.equals(tm.getDefaultDialerPackage());
            }
        }
        return false;
    }

    /**
     * Runs 2000 ms after startAcceptTimer unless off-hook removed it: an idle last state is
     * tracked as a rejected accept, while a still-ringing one is tracked as a timeout, logged and
     * stored in the accept_call_fail preference.
     */
    private Runnable acceptTimeout = new Runnable() {
        @Override
        public void run() {
            if (lastState == TelephonyManager.CALL_STATE_IDLE) {
                ScreenFlashManager.getInstance().getConfig().trackEvent("Acb_ScreenFlash_AcceptFail_Reject");
            }
            if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                ScreenFlashManager.getInstance().getConfig().trackEvent("Acb_ScreenFlash_AcceptFail_TimeOut");
                AcbUtils.logError("Accept call failed");
                PreferenceHelper.getDefault().putBoolean("accept_call_fail", true);
            }
            acceptPending = false;
        }
    };

    /**
     * Dismiss the flash window.
     */
    private void hideFlash() {
        FlashScreenManager.getInstance().dismiss();
    }

    private void handleHangUp(String phoneNumber) {
        if (outgoing)
            Logger.debug(TAG, "Outgoing Hang Up");
        else if (incoming)
            Logger.debug(TAG, "Incoming Call Finish");
        else
            Logger.debug(TAG, "Ringing Hang Up");

        if (adapter == null) {
            adapter = ScreenFlashManager.getInstance().getConfig();
        }
        adapter.onCallEnd(phoneNumber);
        hideFlash();
        resetFlags();
    }

    @Override
    public void onReceive(String s, DataBundle args) {
        int state = args.getInt("superapps_extra_call_state");
        String number = args.getString("superapps_extra_incoming_number");
        onCallStateChanged(state, number);
    }

    /**
     * Handles a call state change.
     */
    public void onCallStateChanged(int state, String phoneNumber) {
        Logger.debug(TAG, "onCallStateChanged2  " + state + ": number = " + phoneNumber);

        if (adapter == null) {
            adapter = ScreenFlashManager.getInstance().getConfig();
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                ringing = false;
                // An idle event before any other state is the initial state, not a hang-up;
                // returning here skips the lastState update, so every idle event before the first
                // ringing or off-hook is ignored.
                if (lastState == -1) {
                    return;
                }
                // An idle event without a number falls back to the number remembered from ringing
                // or off-hook.
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = lastNumber;
                }
                handleHangUp(phoneNumber);
                lastNumber = null;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                lastNumber = phoneNumber;
                ringing = true;
                onRinging(phoneNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Only a non-empty number replaces lastNumber, so an off-hook event without a
                // number keeps the ringing number for the later idle event.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    lastNumber = phoneNumber;
                }
                ringing = false;
                onCallAnswered();
                break;
        }
        // acceptTimeout and the idle branch read this on the next run, so it must be stored after
        // the branch has used the previous value.
        lastState = state;
    }

    public boolean isRinging() {
        return ringing;
    }

    /**
     * Starts a timeout after which a pending accept that did not
     * take the call off hook is reported as failed.
     */
    public void startAcceptTimer() {
        // Pairs with onCallAnswered: an off-hook event within 2000 ms removes the callback and
        // clears acceptPending before it fires.
        acceptPending = true;
        handler.postDelayed(acceptTimeout, 2000L);
    }
}
