/*
 * Singleton that puts the incoming-call screen up either as FlashScreenActivity or as an
 * InCallWindow overlay, and keeps bringing it back while the call rings. show() records the
 * number, tracks events and, for the activity, arms a display-failure timer. The activity's
 * onPause calls scheduleNextShow, whose retry re-enters showInternal with growing delays, and its
 * onResume calls onForeground to cancel both timers. dismiss() stops retries and closes whichever
 * form was used last.
 */
package com.bravoria.call;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.window.InCallWindow;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.Logger;
import com.superapps.util.ActivityStarter;

public class FlashScreenManager {

    private static FlashScreenManager instance;

    private FlashScreenManager() {
    }

    public static synchronized FlashScreenManager getInstance() {
        if (instance == null) {
            instance = new FlashScreenManager();
        }
        return instance;
    }

    private String currentNumber;
    private boolean useActivity;
    /**
     * Goes 0, 3, 9, 27 across consecutive retries; scheduleNextShow waits (retryFactor + 1) * 100
     * ms.
     */
    private int retryFactor;
    private InCallWindow flashView;
    private FlashRecord lastRecord;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-shows as an activity; the null number keeps the current number.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            showInternal(null, true, true);
        }
    };

    /**
     * Posted for 3000 ms when an activity show starts; if FlashScreenActivity has not reached
     * onResume by then, the failure is logged and tracked with the device brand.
     */
    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.error("FlashScreen", "Display activity fail!");
            ScreenFlashManager.getInstance().getConfig().trackEventWithArgs("Acb_Screenflash_DisplayFail", "Brand", Build.BRAND);
        }
    };

    /**
     * Returns false when the same number was seen under 3000 ms ago, for example a second request
     * 1200 ms after the first; this only skips the Shouldshow event and the failure timer. The
     * timestamp is refreshed on every call, and the number is set only when the record is created,
     * until dismiss() clears it.
     */
    private boolean shouldShowFor(String number) {
        boolean should = true;

        if (lastRecord == null) {
            lastRecord = new FlashRecord();
            lastRecord.number = number;
            lastRecord.timestamp = System.currentTimeMillis();
        } else {
            boolean matchNumber = TextUtils.equals(lastRecord.number, number);
            boolean returnNowShown = System.currentTimeMillis() - lastRecord.timestamp < 3000;
            if (matchNumber && returnNowShown) {
                should = false;
            }

            lastRecord.timestamp = System.currentTimeMillis();
        }

        return should;
    }

    private Intent createIntent(String number) {
        Intent intent = new Intent(HSApplication.getContext(), FlashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(FlashScreenActivity.numberExtra, number);
        return intent;
    }

    /**
     * Tracks the Show event at most once per show request: showInternal sets the shown flag and
     * this clears it.
     */
    public void markShown(String number) {
        if (lastRecord != null
                && TextUtils.equals(lastRecord.number, number)
                && lastRecord.shown) {
            lastRecord.shown = false;
            ScreenFlashManager.getInstance().getConfig().trackEvent("Acb_Screenflash_Show");
        }
    }

    public void show(String number, boolean activity) {
        showInternal(number, activity, false);
    }

    public void showInternal(String number, boolean activity, boolean isRetry) {
        if (!TextUtils.isEmpty(number)) {
            currentNumber = number;
        }

        Logger.debug("FlashScreen", "show:" + currentNumber + "retry : " + isRetry);

        // Retries skip deduplication and tracking; shouldShowFor always leaves lastRecord
        // non-null, which the next line needs.
        if (!isRetry) {
            boolean shouldShow = shouldShowFor(currentNumber);
            lastRecord.shown = true;
            if (shouldShow) {
                ScreenFlashManager.getInstance().getConfig().trackEvent("Acb_Screenflash_Shouldshow");

                if (activity) {
                    handler.postDelayed(failRunnable, 3000);
                }
            }
        }

        useActivity = activity;

        if (useActivity) {
            ActivityStarter.startActivitySafely(HSApplication.getContext(), createIntent(currentNumber));
        } else {
            // The overlay path builds a new InCallWindow on each call; dismiss() closes the one
            // held in flashView.
            flashView = new InCallWindow(HSApplication.getContext());
            flashView.showIncomingCall(currentNumber);
        }

        // Each retry triples the delay before the next attempt
        if (isRetry) {
            retryFactor = 3 * Math.max(1, retryFactor);
        } else {
            // A fresh show restarts the sequence, so its retries wait 100, 400, 1000, then 2800
            // ms.
            retryFactor = 0;
        }
    }

    public void dismiss() {
        Logger.debug("FlashScreen", "dismiss");
        // Clearing the record lets the same number pass shouldShowFor at once; an activity is
        // closed by starting it with a null number, which FlashScreenActivity answers by
        // finishing.
        lastRecord = null;
        handler.removeCallbacks(retryRunnable);
        if (useActivity) {
            ActivityStarter.startActivitySafely(HSApplication.getContext(), createIntent(null));
        } else if (flashView != null) {
            flashView.dismissWindow();
            flashView = null;
        }
    }

    public void scheduleNextShow() {
        Logger.debug("FlashScreen", "next show");
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, (retryFactor + 1) * 100);
    }

    public void onForeground() {
        Logger.debug("FlashScreen", "markForeground");
        handler.removeCallbacks(retryRunnable);
        handler.removeCallbacks(failRunnable);
    }

    public void cancelPending() {
        handler.removeCallbacks(retryRunnable);
    }

    private static class FlashRecord {
        String number;
        long timestamp;
        boolean shown;
    }

}
