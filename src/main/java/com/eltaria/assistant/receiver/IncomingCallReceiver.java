/*
 * Follows phone calls and, after a call ends, may open an alert screen with the number, call type
 * and duration. Call-state changes arrive as global notifications to CallStateMonitor. It
 * remembers the previous state and number, stores the off-hook time in preferences, and on going
 * idle classifies the ended call and tells the configured listener. It launches the alert unless
 * the number is empty or flagged as spam, the assistant is off, or ads are disabled for that type.
 * Outgoing-call broadcasts reach onReceive, which notifies the listener and primes the monitor
 * with the dialed number.
 */
package com.eltaria.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltaria.assistant.config.CallAssistantConfig;
import com.eltaria.assistant.config.CallAssistantManager;
import com.eltaria.assistant.config.CallAssistantPrefs;
import com.eltaria.assistant.ui.CallAlertView;
import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.eltaria.assistant.util.ContextHolder;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.PreferenceHelper;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;

public class IncomingCallReceiver extends BroadcastReceiver {
    private static final String TAG = IncomingCallReceiver.class.getSimpleName();

    /**
     * resetCallFlags clears both flags after each hang-up has been handled.
     */
    private static boolean outgoingCallInProgress = false;
    /**
     * Set on every off-hook, whatever the call's direction; while it is true, a hang-up that did
     * not come straight from ringing is typed 3.
     */
    private static boolean incomingCallInProgress = false;

    /**
     * The default treats no number as spam; a subclass that returns true for a number makes
     * handleHangUp skip recordCallEnd for it.
     */
    public static abstract class SpamChecker {

        public boolean isSpamNumber(String number, int callType) {
            return false;
        }

    }

    /**
     * Invoked on the config's listener by the monitor and by onReceive; the callType given to
     * onCallEnded is 1, 2 or 3, as chosen in handleHangUp.
     */
    public interface CallEventListener {
        void onCallEnded(int callType, String phoneNumber);

        void onRinging(String newNumber);

        void onOffHook(String phoneNumber);

        void onOutgoingCall(String number);
    }

    public static class CallStateMonitor implements NotificationObserver {

        /**
         * The instance is created lazily on the first getInstance call, and class initialization
         * makes that creation thread-safe.
         */
        private static class InstanceHolder {
            private static final CallStateMonitor instance = new CallStateMonitor();
        }

        public static CallStateMonitor getInstance() {
            return InstanceHolder.instance;
        }

        private CallAssistantConfig assistantConfig;
        /**
         * Built with the no-argument constructor, so it binds to the looper of the thread that
         * first calls getInstance; that thread must have a looper or construction throws.
         */
        private Handler handler = new Handler();
        /**
         * -1 means no state has been seen yet; an IDLE that arrives while it is -1 is ignored and
         * does not update it.
         */
        private int lastCallState = -1;

        private static String lastNumber;
        private static Context appContext;
        /**
         * Guards register so the observer is added only once; it is never reset.
         */
        private static boolean callAnswered;

        private ContextHolder contextHolder;

        /**
         * Reads appContext, so it must be set before the first getInstance; register ensures this
         * by assigning it before adding the observer.
         */
        private CallStateMonitor() {
            contextHolder = new ContextHolder(appContext);
        }

        public static void register() {
            appContext = HSApplication.getContext();

            if (!callAnswered) {
                callAnswered = true;
                HSGlobalNotificationCenter.addObserver("superapps_event_call_state_changed", CallStateMonitor.getInstance());
            }
        }

        /**
         * Called from onReceive for outgoing calls: it loads the config lazily, preloads an
         * express ad when the assistant may act, and keeps the dialed number for the later IDLE.
         */
        private void handleRinging(String phoneNumber) {
            if (assistantConfig == null) {
                assistantConfig = CallAssistantManager.getInstance().getConfig();
            }

            if (canAssist()) {
                preloadAdForCall();
            }

            lastNumber = phoneNumber;
        }

        /**
         * A call is typed 2 when the previous state was ringing, otherwise 3 if an off-hook was
         * seen, otherwise 1. For example, RINGING then IDLE gives 2, and RINGING, OFFHOOK, IDLE
         * gives 3. The listener hears of every end; the alert path runs only for a non-empty,
         * non-spam number, and the flags are reset on both paths.
         */
        private void handleHangUp(final String phoneNumber) {
            int callType = 1;

            if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                callType = 2;
                Logger.debug(TAG, "Ringing Hang Up");
            } else {
                if (incomingCallInProgress) {
                    Logger.debug(TAG, "Incoming Call Finish");
                    callType = 3;
                } else {
                    Logger.debug(TAG, "Outgoing Hang Up");
                }
            }

            CallAssistantConfig assistantConfig = CallAssistantManager.getInstance().getConfig();
            assistantConfig.getCallEventListener().onCallEnded(callType, phoneNumber);

            if (TextUtils.isEmpty(phoneNumber) || assistantConfig.getSpamChecker().isSpamNumber(phoneNumber, callType)) {
                resetCallFlags();
                return;
            }

            recordCallEnd(phoneNumber, callType);

            resetCallFlags();
        }

        private void recordCallEnd(String phoneNumber, int callType) {
            Logger.debug("calltime", "call end time = " + SystemClock.elapsedRealtime());
            // Falls back to now when the call never went off-hook or no off-hook time was stored,
            // giving a duration of 0. Example:
            // off-hook at 10,000 ms and end at 75,000 ms gives 65,000 ms, logged as 65.
            long offhookTime = callType == 2 ? SystemClock.elapsedRealtime()
                    : PreferenceHelper.getDefault().getLong("call_off_hook", SystemClock.elapsedRealtime());
            // Duration Millis
            long duration = SystemClock.elapsedRealtime() - offhookTime;

            Logger.debug("calltime", "duration = " + duration / 1000);

            // canAssist reads the preference each time it runs, so a change to the switch takes
            // effect at the next hang-up.
            if (!TextUtils.isEmpty(phoneNumber) && canAssist()) {
                // Uses the field set in onCallStateChanged; the ad policy decides for each call
                // type (1, 2 or 3) whether the alert is shown.
                if (assistantConfig.getAdPolicy().isAdEnabledForCallType(callType)) {
                    CallIdleAlertActivity.launchAlert(appContext, callType, phoneNumber, duration);
                }
            }
        }

        private void resetCallFlags() {
            outgoingCallInProgress = false;
            incomingCallInProgress = false;
        }

        /**
         * Runs for every off-hook, whether the call was answered or dialed; recordCallEnd later
         * reads the stored time to compute the duration.
         */
        private void handleOffHook(String phoneNumber) {
            CallAssistantConfig assistantConfig = CallAssistantManager.getInstance().getConfig();
            assistantConfig.getCallEventListener().onOffHook(phoneNumber);

            incomingCallInProgress = true;

            // 保存当前的接通时间点

            Logger.debug("calltime", "PREF_OFF_HOOK_TIME = " + SystemClock.elapsedRealtime());
            PreferenceHelper.getDefault().putLong("call_off_hook", SystemClock.elapsedRealtime());

        }

        private void notifyRinging(final String newNumber) {
            CallAssistantConfig assistantConfig = CallAssistantManager.getInstance().getConfig();
            assistantConfig.getCallEventListener().onRinging(newNumber);
        }

        /**
         * True only when both the config and the user's stored preference allow the assistant;
         * throws if the manager is not initialized.
         */
        private boolean canAssist() {
            return CallAssistantManager.getInstance().getConfig().isAssistantEnabled() && CallAssistantPrefs.isCallAssistantEnabled();
        }

        /**
         * Handles each call-state notification: it loads the config lazily, preloads an
         * interstitial when allowed, and then handles the state. lastCallState is updated only
         * after the switch, so handleHangUp sees the state that came before IDLE.
         */
        public void onCallStateChanged(int state, final String incomingNumber) {
            if (assistantConfig == null) {
                assistantConfig = CallAssistantManager.getInstance().getConfig();
            }

            Logger.debug(TAG, "onCallStateChanged: " + state + " : " + incomingNumber);

            if (canAssist()) {
                String assistScene = assistantConfig.getAdPolicy().getAdScene();
                net.vallara.ads.interstitialad.InterstitialAdManager.getInstance().preload(1, assistScene);
            }

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (lastCallState != -1) {
                        // An IDLE may carry no number, so the one kept from ringing or off-hook is
                        // used; it is then cleared so it cannot carry over into the next call.
                        String number = TextUtils.isEmpty(incomingNumber) ? lastNumber : incomingNumber;

                        handleHangUp(number);

                        lastNumber = null;
                        break;
                    }
                    // No earlier call state seen yet.
                    return;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Kept for the IDLE that follows, which may arrive without a number.
                    lastNumber = incomingNumber;
                    notifyRinging(incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // An outgoing call goes off-hook without a number: keep the dialed one.
                    lastNumber = TextUtils.isEmpty(incomingNumber) ? lastNumber : incomingNumber;
                    handleOffHook(incomingNumber);
                    break;
                default:
                    // Nothing happens.
                    break;
            }

            lastCallState = state;
        }

        @Override
        public void onReceive(String s, DataBundle hsBundle) {
            // Unpacks the state and number from the call-state notification bundle and passes them
            // on.
            int state = hsBundle.getInt("superapps_extra_call_state");
            String incomingPhoneNumber = hsBundle.getString("superapps_extra_incoming_number");

            onCallStateChanged(state, incomingPhoneNumber);
        }
    }

    /**
     * Reached from handleRinging; it preloads an express ad under the policy's placement name.
     */
    static void preloadAdForCall() {
        preloadAd();
    }

    private static void preloadAd() {
        CallAssistantConfig assistantConfig = CallAssistantManager.getInstance().getConfig();
        CallAlertView.AlertAdPolicy alertStyle = assistantConfig.getAdPolicy();
        // The express ad uses getPlacementName, while the interstitial preloads use getAdScene.
        String assistScene = alertStyle.getPlacementName();

        net.vallara.ads.expressad.ExpressAdManager.getInstance().preload(1, assistScene);
    }

    /**
     * Ignores null intents and any broadcast that arrives before the manager is initialized, since
     * getInstance would throw. Only ACTION_NEW_OUTGOING_CALL is acted on: it marks an outgoing
     * call, tells the listener, primes the monitor through handleRinging and preloads an
     * interstitial.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && CallAssistantManager.isInitialized()) {
            String action = intent.getAction();
            Logger.debug(TAG, "Action: " + action);

            if (!TextUtils.isEmpty(action)) {
                // Read before the action is checked, so getAdScene runs for every non-empty
                // action, not only for outgoing calls.
                String preloadPlacement = CallAssistantManager.getInstance().getConfig().getAdPolicy().getAdScene();
                if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                    outgoingCallInProgress = true;

                    String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    Logger.debug(TAG, "out call number " + phoneNumber);

                    CallAssistantConfig assistantConfig = CallAssistantManager.getInstance().getConfig();
                    assistantConfig.getCallEventListener().onOutgoingCall(phoneNumber);

                    CallStateMonitor.getInstance().handleRinging(phoneNumber);

                    // 预加载广告
                    Logger.debug(TAG, "preload");
                    net.vallara.ads.interstitialad.InterstitialAdManager.getInstance().preload(1, preloadPlacement);
                }
            }
        }
    }

}
