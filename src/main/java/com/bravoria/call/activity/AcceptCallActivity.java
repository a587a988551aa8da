/*
 * Each time it resumes, the activity listens for phone-state broadcasts, sets its window flags to
 * match the lock state, calls CallController.acceptCall_4_1 and schedules its own finish after
 * 2000 ms. Whichever comes first, the timeout or any phone-state broadcast, ends it through
 * finishWithFade with a fade transition. onPause unregisters the receiver and drops pending
 * callbacks, so a paused instance neither reacts to broadcasts nor finishes itself on the timer.
 */
package com.bravoria.call.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.bravoria.call.telephony.CallController;

public class AcceptCallActivity extends Activity {

    /**
     * Created while the activity is constructed on the main thread, so its callbacks run there;
     * finishWithFade and onPause clear all of its messages.
     */
    private Handler handler = new Handler();
    private PhoneStateReceiver phoneStateReceiver;
    private KeyguardManager keyguardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause already unregisters and nulls the receiver, so this normally does nothing. The
        // null check stops a second unregisterReceiver call, which Android rejects with
        // IllegalArgumentException.
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is made on every resume; this stays balanced only because onPause
        // releases the previous one.
        registerPhoneReceiver();
        updateWindowFlags();

        // actually accept call
        CallController.acceptCall_4_1(getApplicationContext());

        // set timeout
        // just finish this activity
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithFade();
            }
        }, 2000);
    }

    private void finishWithFade() {
        // Removing callbacks first keeps the 2000 ms timeout from calling finish a second time
        // when a broadcast ended the activity early.
        handler.removeCallbacksAndMessages(null);
        finish();

        // Called right after finish so that the system uses the fade animations for this exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finishWithFade();
        }
    }

    private void registerPhoneReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }

    private void updateWindowFlags() {

        // While the keyguard restricts input, the window shows over the lock screen, dismisses it
        // and wakes the screen. Otherwise the same three flags are cleared so that a resumed
        // window does not keep them.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            // allow showing over keyguard
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );
        }
    }

}
