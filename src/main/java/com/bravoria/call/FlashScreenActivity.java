/*
 * Shows the incoming-call window full screen, over the lock screen, for the number carried in its
 * intent, and finishes at once when that number is null. While the phone still rings, leaving the
 * screen without a user action makes FlashScreenManager schedule another show. Resuming tells the
 * manager the screen is up, which cancels its retry and failure timers.
 */
package com.bravoria.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.bravoria.call.state.CallStateMonitor;
import com.bravoria.call.window.InCallWindow;
import com.tormerio.commons.utils.Logger;

public class FlashScreenActivity extends Activity {

    /**
     * Intent extra key for the caller number; FlashScreenManager fills it, and a null value makes
     * the activity finish.
     */
    public static String numberExtra = "com.bravoria.call.number";

    private InCallWindow callView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String number;
    private boolean backPressed;
    String tag = "FlashScreenActivity";

    /**
     * Wakes the screen, lets the window appear over the keyguard, and ignores cheek presses
     * against the screen.
     */
    private void setLockScreenFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
    }

    @Override
    public void finish() {
        super.finish();
        Logger.debug(tag, "finish called " + number);
        // Drops any callbacks still queued on this activity's handler once it is finishing.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Recorded so that onPause treats leaving as the user's choice and schedules no further
        // show.
        backPressed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLockScreenFlags();

        number = getIntent().getStringExtra(numberExtra);
        Logger.debug(tag, "flash activity create: " + number);

        if (number == null) {
            finish();
        } else {
            callView = new InCallWindow(this);
            View view = callView.getView();
            view.setTag("incoming");
            setContentView(view);
            callView.showIncomingCall(number);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        number = getIntent().getStringExtra(numberExtra);
        Logger.debug(tag, "onNewIntent show " + number);

        // A null number is what FlashScreenManager.dismiss() sends, so that request closes the
        // screen, as does a call that has stopped ringing; otherwise the existing window switches
        // to the new number.
        if (number == null || !CallStateMonitor.getInstance().isRinging()) {
            finish();
        } else if (callView != null) {
            callView.showIncomingCall(number);
        }
    }

    @Override
    protected void onPause() {
        Logger.debug(tag, "onPause " + number);
        super.onPause();
        // Retries only while the phone still rings and the user neither pressed back nor acted in
        // the call window; otherwise any queued retry is cancelled.
        boolean userAction = backPressed || (callView != null && callView.isUserAction());
        boolean retry = CallStateMonitor.getInstance().isRinging() && !userAction;
        if (retry) {
            Logger.debug(tag, "Next retry schedule:" + number);
            FlashScreenManager.getInstance().scheduleNextShow();
        } else {
            FlashScreenManager.getInstance().cancelPending();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume " + number);
        // Reaching the foreground cancels the manager's pending retry and its three-second
        // display-failure report.
        FlashScreenManager.getInstance().onForeground();
    }
}
