/*
 * Shows a test alert over the lock screen and finishes itself when that alert is dismissed or a
 * session-end event arrives. On the first onResume it builds the dialog with TestAlertBuilder from
 * the "JSONObject" and "TaskName" intent extras. Unless the activity was recreated, it logs a show
 * event, then shows the dialog and registers itself as the dismiss listener. onDestroy removes the
 * session-end observer and detaches that listener before dismissing, so teardown does not call
 * finish again.
 */
package com.tormerio.app.testAlert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tormerio.commons.events.EventListener;
import com.tormerio.commons.events.EventManager;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.app.rtot.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class TestAlertActivity extends Activity implements DialogInterface.OnDismissListener {
    private AlertDialog dialog;

    /**
     * Limits dialog building to the first onResume, so resuming again does not create and show a
     * second dialog.
     */
    private boolean started = false;

    /**
     * True when this instance was recreated from saved state, so the show event was already logged.
     */
    private boolean restored = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved-state bundle is present only on recreation, which keeps the show event from
        // being logged twice.
        restored = savedInstanceState != null;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the alert show above the keyguard, dismiss it, turn the screen on and
        // keep it on while the alert is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventManager.addObserver("hs.app.session.SESSION_END", sessionEndListener);
    }
    @Override
    protected void onDestroy() {
        EventManager.removeObserver(sessionEndListener);
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private final EventListener sessionEndListener = new EventListener() {
        @Override
        public void onReceive(String eventName, DataBundle data) {
            TestAlertActivity.this.finish();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug("RESUME");
        if (!started) {
            started = true;
            Intent intent = getIntent();
            if (intent != null) {
                String json = intent.getStringExtra("JSONObject");
                String taskName = intent.getStringExtra("TaskName");
                try {
                    // If the config string is not valid JSON, the catch below finishes the
                    // activity without showing anything.
                    TestAlertBuilder builder = new TestAlertBuilder(this, new JSONObject(json), taskName);
                    dialog = builder.build();
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                if (dialog != null) {
                    if (!restored) {
                        StatsReporter.logEvent(taskName, "Rtot Test Alert Show");
                    }
                    dialog.show();
                    // The listener is attached after show, so any dismissal, including a button
                    // click, finishes the activity.
                    dialog.setOnDismissListener(this);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Dismisses the dialog only when the activity is actually finishing; a plain stop, such as
        // the screen turning off, leaves it in place.
        if (isFinishing() && dialog != null) {
            dialog.dismiss();
        }
        super.onStop();
    }
}
