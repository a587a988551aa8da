/*
 * Forwards each lifecycle step to ActivityTracker after the framework's own handling, so the
 * tracker's started count and session notifications follow this activity's onStart and onStop.
 * backPressed is cleared on start and on a fresh back key-down, and set after onBackPressed;
 * onStop passes it to the tracker. showDialog keeps at most one dialog: it dismisses the previous
 * one before showing the new one, and onDestroy dismisses whatever is left.
 */
package com.tormerio.app.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tormerio.app.framework.ActivityTracker;

/**
 * Base Activity that reports its lifecycle to ActivityTracker, including whether a stop
 * followed a back press, and keeps track of the AlertDialog it shows.
 */
public class HSActivity extends Activity implements DialogShower {

    protected AlertDialog currentDialog;
    private boolean backPressed;

    public void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.onActivityCreated(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        backPressed = false;
        ActivityTracker.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onActivityStopped(this, backPressed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        ActivityTracker.onActivityDestroyed(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press (repeat count 0) clears the flag; repeats from a held
        // key leave it unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean showDialog(AlertDialog dialog) {
        dismissDialog();
        currentDialog = dialog;
        // dialog must be non-null; the method reports true on every call.
        currentDialog.show();
        return true;
    }
}
