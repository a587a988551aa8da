/*
 * Hosts the post-call alert screen. onCreate reads the CallData extra, builds the alert view from
 * the configured factory, sets up an interstitial presenter and may try a full-screen ad. onResume
 * and onPause track visible time and switch the presenter on and off. The full-screen ad is gated
 * by two preference values: the last show time against the policy's delay, and a daily count
 * against the policy's limit. A global notification can close the screen, and onDestroy logs a
 * bucketed stay time and dismisses the alert view.
 */
package com.eltaria.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltaria.assistant.R;
import com.eltaria.assistant.config.CallAssistantManager;
import com.eltaria.assistant.contacts.ContactNameQueryTask;
import com.eltaria.assistant.ui.CallAlertView.AlertAdPolicy;
import com.eltaria.assistant.ui.CallAlertView.AlertEventAdapter;
import com.eltaria.assistant.ui.CallAlertView.AlertEventListener;
import com.eltaria.assistant.util.ScreenUtils;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.superapps.broadcast.BroadcastCenter;
import com.superapps.broadcast.BroadcastListener;
import com.superapps.util.Preferences;

import java.io.Serializable;

public class CallIdleAlertActivity extends HSActivity implements NotificationObserver {

    public static final String TAG = CallIdleAlertActivity.class.getSimpleName();

    private com.eltaria.assistant.ui.CallIdleAlertView alertView;
    private InterstitialAdPresenter presenter;
    private AlertAdPolicy fullScreenAd;
    private AlertEventListener adLoader;

    private long callDuration;

    /**
     * Whole seconds the screen has been in the foreground, added up in onPause from the uptime
     * stamp that onResume takes.
     */
    private long stayTime;
    private long resumeTime;

    /**
     * Both gates must pass. For example, with a delay of 60000 ms, a last show 30000 ms ago fails
     * the time check; with an ad count of 2, a stored daily count of 2 fails the count check.
     * Missing preferences read as 0.
     */
    private void tryShowFullScreenAd() {
        boolean isReachTimes = System.currentTimeMillis() - Preferences.getDefault().getLong("PREFS_KEY_FULL_SCREEN_AD_LAST_SHOW", 0L)
                >= fullScreenAd.getDelayMillis();
        boolean isReachEach = Preferences.getDefault().getInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 0)
                < fullScreenAd.getAdCount();
        if (isReachTimes && isReachEach) {
            showFullScreenAd();
        }
    }

    /**
     * Does nothing unless the policy enables interstitials; otherwise any running presenter is
     * stopped first, then the event listener is notified.
     */
    private void showFullScreenAd() {
        if (fullScreenAd.isInterstitialEnabled()) {
            dismissPresenter();
            adLoader.onMenuOpened();
        }
    }

    private void dismissPresenter() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * Registered in onResume only when the policy skips ads on the lock screen, so the ad attempt
     * is repeated once the user unlocks the device.
     */
    private final BroadcastListener userPresentReceiver = new BroadcastListener() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                tryShowFullScreenAd();
            }
        }
    };

    /**
     * Serializable so it can travel as the KEY_CALL_DATA intent extra that onCreate reads; the
     * constructor leaves label, sourceType and displayType at their default values.
     */
    public static class CallData implements Serializable {
        public int alertType;
        public String phoneNumber;
        public String label;
        public long duration;
        public int sourceType;
        public int displayType;

        public CallData(int alertType, String phoneNumber, long duration) {
            this.alertType = alertType;
            this.phoneNumber = phoneNumber;
            this.duration = duration;
        }
    }


    /**
     * This does not start the activity; the call data goes to a ContactNameQueryTask. The should-show
     * event fires only when the configured listener is an AlertEventAdapter, with the current lock
     * state.
     */
    public static void launchAlert(Context context, int alertType, String phoneNumber, long duration) {
        ContactNameQueryTask contactNameQueryTask = new ContactNameQueryTask();
        contactNameQueryTask.execute(new CallData(alertType, phoneNumber, duration));
        AlertEventListener eventListener = CallAssistantManager.getInstance().getConfig().getEventListener();
        if (eventListener instanceof AlertEventAdapter) {
            ((AlertEventAdapter) eventListener).onShouldShow(alertType, ScreenUtils.isKeyguardLocked(context, false));
        }
    }

    @Override
    public void onReceive(String s, DataBundle message) {
        Logger.debug(TAG, "Alert s == " + s);
        if (TextUtils.equals("FINISH_CALL_IDLE_ALERT_ACTIVITY", s)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the alert view handles dismissal with the
        // BACK reason.
        alertView.dismiss(CallIdleAlertView.DismissReason.BACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        CallData data;
        // Reading the extra can throw at runtime; in that case the screen closes before any view
        // is built.
        try {
            data = (CallData) intent.getSerializableExtra("KEY_CALL_DATA");
        } catch (RuntimeException e) {
            finish();
            return;
        }
        if (data == null) {
            finish();
            return;
        }

        int alertType = data.alertType;
        String phoneNum = data.phoneNumber;
        callDuration = data.duration;

        Logger.debug(TAG, "Alert type == " + alertType + "  num == " + phoneNum + "  dur == " + callDuration);
        // Translucent bars let the alert view draw behind the status and navigation bars on KitKat
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        alertView = CallAssistantManager.getInstance().getConfig().getAlertViewFactory().createAlertView(this, data);
        setContentView(alertView);

        // Built after setContentView, because root_view is looked up in the alert view's content.
        presenter = new InterstitialAdPresenter(
                this,
                (ViewGroup) findViewById(R.id.root_view));
        presenter.setEnabled(true);

        fullScreenAd = CallAssistantManager.getInstance().getConfig().getAdPolicy();
        adLoader = CallAssistantManager.getInstance().getConfig().getEventListener();
        HSGlobalNotificationCenter.addObserver("FINISH_CALL_IDLE_ALERT_ACTIVITY", this);

        // Resets the daily full-screen ad counter when the stored alert show time is not today; a
        // missing value of 0 is never today, so the counter resets then too.
        if (!DateUtils.isToday(Preferences.getDefault().getLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", 0L))) {
            Preferences.getDefault().putInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 0);
        }
        // The ad is tried here only when the device is unlocked with the screen on; otherwise the
        // user-present receiver can try it later.
        if (!ScreenUtils.isKeyguardLocked(HSApplication.getContext(), false) && ScreenUtils.isScreenOn2(HSApplication.getContext())) {
            // open ad at first when you open the activity.
            tryShowFullScreenAd();
        }
        adLoader.onAdRequested();
        adLoader.onAdLoaded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String stayRange;
        // Buckets whole seconds: 0 gives 0-1, 4 gives 3-5, 25 gives 20+.
        if (stayTime < 1) {
            stayRange = "0-1";
        } else if (stayTime < 3) {
            stayRange = "1-3";
        } else if (stayTime < 5) {
            stayRange = "3-5";
        } else if (stayTime < 10) {
            stayRange = "5-10";
        } else if (stayTime < 20) {
            stayRange = "10-20";
        } else {
            stayRange = "20+";
        }
        AnalyticsFacade.logEventValues("CallFinishedView_StayTime", "time", stayRange);

        HSGlobalNotificationCenter.removeObserver(this);

        // Null when onCreate finished early because the call data was missing or unreadable.
        if (alertView != null) {
            alertView.dismiss(CallIdleAlertView.DismissReason.ACTIVITY_DESTROY);
        }
        Preferences.getDefault().putBoolean("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT", false);

        if (presenter != null) {
            presenter.stop();
        }

    }

    @Override
    protected void onPause() {
        // Milliseconds since onResume are converted to seconds, and the compound assignment
        // narrows the sum back to a long; for example, a 2500 ms visit starting from 0 leaves 2.
        long delta = SystemClock.uptimeMillis() - resumeTime;
        stayTime += delta * 0.001;
        if (presenter != null) {
            presenter.setEnabled(false);
        }

        // Unregistered before super.onPause so no unlock broadcast triggers an ad while the screen
        // is not in front.
        BroadcastCenter.unregister(this, userPresentReceiver);
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.uptimeMillis();
        if (alertView != null) {
            alertView.resume();
        }
        if (presenter != null) {
            presenter.setEnabled(true);
        }


        if (fullScreenAd.isSkipAdOnLock()) {
            IntentFilter userPresentFilter = new IntentFilter();
            userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
            BroadcastCenter.register(CallIdleAlertActivity.this, userPresentReceiver, userPresentFilter);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
