/*
 * Answers or rejects the ringing call by trying several mechanisms in a fixed order: the public
 * TelecomManager API, headset-hook key presses sent to active media sessions, notification actions
 * fired through PendingIntentSender, reflection on the hidden telephony service, and finally an
 * activity launch. acceptCall and rejectCall are the entry points. A step that succeeds returns
 * early, and later steps run only when earlier ones are skipped, throw a caught exception or
 * report that nothing was sent. A static timestamp shared by all callers throttles repeated accept
 * requests. Small helpers add a shake animator, phone-number prefix stripping and a per-day
 * counter kept in preferences.
 */
package com.bravoria.call.telephony;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bravoria.utils.AcbUtils;
import com.bravoria.call.PendingIntentSender;
import com.bravoria.call.activity.AcceptCallActivity;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.state.CallStateMonitor;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;
import com.superapps.util.Permissions;

import java.util.List;

/**
 * Only static members, so no instance state; the throttle timestamp is shared process-wide.
 */
public class CallController {
    public static final String TAG = CallController.class.getSimpleName();


    /**
     * Uptime in milliseconds of the last accept request that passed the throttle. It starts at 0,
     * so the first request goes through once the device has been up for more than a second.
     */
    private static long lastAcceptTime;

    /**
     * Calls a no-argument method of the hidden ITelephony service through reflection; a device
     * without that method throws, which sends the caller to its next fallback.
     */
    private static void invokeTelephony(String methodName) throws Exception {
        // ServiceManager.getService("phone") yields the raw binder, and
        // ITelephony$Stub.asInterface wraps it in a proxy. getMethod with no parameter types means
        // only zero-argument methods such as answerRingingCall or endCall can be called this way.
        IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                .getMethod("getService", String.class).invoke(null, "phone");
        Object telephony = Class.forName("com.android.internal.telephony.ITelephony$Stub")
                .getMethod("asInterface", IBinder.class).invoke(null, binder);
        telephony.getClass().getMethod(methodName).invoke(telephony);
    }

    private static void rejectCallViaMediaSession() {
        // getActiveSessions needs an enabled notification listener component, so this route is
        // skipped without notification access or without a configured settings class to act as
        // that component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Permissions.isNotificationAccessGranted() && ScreenFlashManager.getInstance().getConfig().getSettingsActivityClass() != null) {

            try {
                sendHeadSetHookMediaSessionHangUp(HSApplication.getContext(), ScreenFlashManager.getInstance().getConfig().getSettingsActivityClass());
                Log.d(TAG, " Reject call [sendHeadSetHookMediaSession] for version 5.0 or larger, Success");
            } catch (Exception e) {
                Log.e(TAG, " Reject call [sendHeadSetHookMediaSession] fail!", e);
            }
        }
    }

    /**
     * Sends a fake wired-headset plug state, with 1 for inserted and 0 for removed.
     * FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime, and any
     * exception is swallowed so the caller's accept attempt goes on.
     */
    private static void sendHeadsetPlugBroadcast(Context context, boolean insert) {
        Intent headsetBroadcastIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
        headsetBroadcastIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        headsetBroadcastIntent.putExtra("state", insert ? 1 : 0);
        headsetBroadcastIntent.putExtra("name", "mysms");
        try {
            context.sendOrderedBroadcast(headsetBroadcastIntent, null);
        } catch (Exception ignored) {
        }
    }

    public static void acceptCall(Context context) {
        // Throttle example: with the last accept at 5000 ms, a request at 5600 is dropped because
        // 600 < 1000, while one at 6100 proceeds.
        if (SystemClock.uptimeMillis() - lastAcceptTime < 1000) {
            Logger.debug("accept too frequency");
            return;
        }
        // Stamped before any attempt is made, so even a failed attempt blocks retries for one
        // second.
        lastAcceptTime = SystemClock.uptimeMillis();

        CallStateMonitor.getInstance().startAcceptTimer();
        // acceptRingingCall exists from API 26 and needs ANSWER_PHONE_CALLS or MODIFY_PHONE_STATE.
        // The app's own target SDK must also be 26 or higher, otherwise the older routes are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isTargetSdkAtLeast26()
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {

            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                telecomManager.acceptRingingCall();
                Logger.log(TAG, "TelecomManager accept call 8.0+ ");
                return;
            }
        }


        // Presses the headset hook on every active media session, which the phone app may handle
        // as an answer. Any exception, for example from getActiveSessions without listener access,
        // is printed and the next route is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Permissions.isNotificationAccessGranted() && ScreenFlashManager.getInstance().getConfig().getSettingsActivityClass() != null) {
            try {
                sendHeadSetHookMediaSession(context, ScreenFlashManager.getInstance().getConfig().getSettingsActivityClass());
                Log.d(TAG, " Accept call [sendHeadSetHookMediaSession] for version 5.0+, Success");
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Permissions.isNotificationAccessGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A false result means no notification action was sent, so the code falls through to
            // the reflection route.
            boolean sent = PendingIntentSender.getInstance().sendPrimary();
            Logger.log(TAG, "Notification accept call " + sent);
            if (sent) {
                return;
            }
        }

        // Last resort: hidden answerRingingCall through reflection, and if that throws, an
        // activity is launched to answer the call.
        try {
            invokeTelephony("answerRingingCall");
            Logger.log(TAG, "ITelephony accept call true");
        } catch (Exception e) {
            Log.e(TAG, " Accept call for version 4.1 or larger");
            Intent intent = new Intent(context, AcceptCallActivity.class);
            // NEW_TASK is needed because the context passed in may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }


    }


    /**
     * Switches to the application context so the system services and broadcasts do not depend on
     * the caller's lifetime.
     */
    public static void acceptCall_4_1(Context context) {
        context = context.getApplicationContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only on HTC devices without a wired headset is a headset-state broadcast sent around the
        // key presses.
        boolean sendHeadsetStatus = "HTC".equalsIgnoreCase(Build.MANUFACTURER) && !audioManager.isWiredHeadsetOn();
        if (sendHeadsetStatus) {
            sendHeadsetPlugBroadcast(context, false);
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                long eventTime = SystemClock.uptimeMillis() - 1;
                KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                // The down and up pair forms one short press of the headset hook, dispatched as a
                // media key from API 19 onward.
                audioManager.dispatchMediaKeyEvent(downEvent);
                audioManager.dispatchMediaKeyEvent(upEvent);

                Log.d(TAG, " Accept call [AudioManager] for version 4.4 or larger, Success");
            } else {
                // Below API 19 the shell input tool injects the same headset-hook key code.
                Runtime.getRuntime().exec("input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
                Log.d(TAG, " Accept call [Runtime exec keyevent] for version 4.4 or larger, Success");
            }
        } catch (Exception e) {

            String enforcedPermission = "android.permission.CALL_PRIVILEGED";
            Intent localHeadsetIntent;
            // Fallback: ordered media-button broadcasts for down then up, delivered only to
            // receivers that hold CALL_PRIVILEGED.
            localHeadsetIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(localHeadsetIntent, enforcedPermission);

            localHeadsetIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(localHeadsetIntent, enforcedPermission);
            Log.d(TAG, " Accept call [Send ordered broadcast] for version 4.4 or larger, Success");
        } finally {
            if (sendHeadsetStatus) {
                sendHeadsetPlugBroadcast(context, false);
            }
        }
    }

    /**
     * Reads the app's own targetSdkVersion; a lookup failure or null info yields false, which
     * skips the TelecomManager route.
     */
    private static boolean isTargetSdkAtLeast26() {
        boolean isAtLeast26 = false;
        PackageManager packageManager = HSApplication.getContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(HSApplication.getContext().getPackageName(), 0);
            int targetSdkVersion = applicationInfo != null ? applicationInfo.targetSdkVersion : 0;
            if (targetSdkVersion >= Build.VERSION_CODES.O) {
                isAtLeast26 = true;
            }
        } catch (Exception ignored) {
        }
        return isAtLeast26;
    }

    public static ValueAnimator createCallAnimator() {
        // Oscillates between -20 and 10 with each direction taking 200 ms, so a full swing lasts
        // 400 ms. It repeats forever, so the caller must cancel it.
        ValueAnimator callAnimator = ValueAnimator.ofFloat(-20f, 10f);
        callAnimator.setRepeatCount(ValueAnimator.INFINITE);
        callAnimator.setRepeatMode(ValueAnimator.REVERSE);
        callAnimator.setDuration(200L);
        callAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return callAnimator;
    }

    /**
     * A null number throws at the first startsWith.
     */
    public static String fixNumber(String phoneNumber) {
        String fixNumber = phoneNumber;

        // The first three checks test the original number, not fixNumber, so a later match
        // replaces the earlier result; the last three work on fixNumber and apply one after
        // another.
        if (phoneNumber.startsWith("+86")) {
            fixNumber = phoneNumber.replace("+86", "");
        }
        // strip a leading 86 country code from longer numbers
        if (phoneNumber.startsWith("86") && phoneNumber.length() > 9) {
            // Example: "8613812345678" (13 chars) becomes "13812345678", while "861234" (6 chars)
            // is left unchanged.
            fixNumber = phoneNumber.replaceFirst("^86", "");
        }
        if (phoneNumber.startsWith("+400")) {
            fixNumber = phoneNumber.replace("+", "");
        }
        if (fixNumber.startsWith("12583")) {
            // The trailing dot in the pattern also removes the one character after the prefix:
            // "12583X555" becomes "555".
            fixNumber = fixNumber.replaceFirst("^12583.", "");
        }
        if (fixNumber.startsWith("1259023")) {
            fixNumber = fixNumber.replaceFirst("^1259023", "");
        }
        if (fixNumber.startsWith("1183348")) {
            fixNumber = fixNumber.replaceFirst("^1183348", "");
        }

        return fixNumber;
    }


    public static void logAcceptCallFail() {
        AcbUtils.log("Accept call failed");
        // Sets a persistent flag; nothing in this class clears it.
        Preferences.getDefault().putBoolean("accept_call_fail", true);
    }

    /**
     * Counts events per calendar day in the named preference file, and reports a day's total only
     * when the first call on a later day arrives.
     */
    public static void recordAlertDailyCount(String pref, String key_last, String key_count, String event) {
        Preferences countPref = Preferences.getInstance(HSApplication.getContext(), pref);
        long lastSaveTime = countPref.getLong(key_last, 0L);
        int count = countPref.getInt(key_count, 0);
        // A stored time of 0 means no record yet, so counting starts at 1 today.
        if (lastSaveTime == 0) {
            countPref.putLong(key_last, System.currentTimeMillis());
            countPref.putInt(key_count, 1);
        } else if (!DateUtils.isToday(lastSaveTime)) {
            // Example: count 3 saved yesterday; today's first call logs "3", then resets the count
            // to 1 with today's time.
            Analytics.logEvent(event, "count", String.valueOf(count));
            countPref.putLong(key_last, System.currentTimeMillis());
            countPref.putInt(key_count, 1);
        } else {
            countPref.putInt(key_count, ++count);
        }
    }


    /**
     * Tries hidden endCall first, then the secondary notification action, and if that reports no
     * send, the long-press media-session route.
     */
    public static void rejectCall() {
        try {
            invokeTelephony("endCall");
        } catch (Exception e) {
            Log.e(TAG, " rejectCall fail!", e);
            if (!PendingIntentSender.getInstance().sendSecondary()) {
                Log.e(TAG, " rejectCall fail by notification access!", e);
                rejectCallViaMediaSession();
            }
        }
    }

    public static void sendHeadSetHookMediaSession(Context context, Class notificationListenerService) {
        MediaSessionManager mediaSM = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        ComponentName componentName = new ComponentName(context, notificationListenerService);
        // An empty session list sends nothing and raises no error, so the caller still treats the
        // attempt as a success.
        List<MediaController> sessions = mediaSM.getActiveSessions(componentName);
        for (MediaController mediaController : sessions) {
            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        }
    }

    public static void sendHeadSetHookMediaSessionHangUp(Context context, Class notificationListenerService) {
        MediaSessionManager mediaSM = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        ComponentName componentName = new ComponentName(context, notificationListenerService);
        List<MediaController> sessions = mediaSM.getActiveSessions(componentName);
        for (MediaController mediaController : sessions) {
            // The down event carries FLAG_LONG_PRESS, making this a long press of the hook rather
            // than the short press used to answer.
            mediaController.dispatchMediaButtonEvent(new KeyEvent(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0, 0, 0, 0,
                            KeyEvent.FLAG_LONG_PRESS));

            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        }
    }
}
