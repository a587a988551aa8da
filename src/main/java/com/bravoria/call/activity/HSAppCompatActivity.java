/*
 * Base activity that locks its screens to portrait and reports created, started, stopped and
 * destroyed events to ActivityLifecycleTracker. The stop report carries whether the stop followed
 * a completed back press, which is tracked in backPressed.
 */
package com.bravoria.call.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.tormerio.app.framework.ActivityLifecycleTracker;

public class HSAppCompatActivity extends AppCompatActivity {
    /**
     * Cleared on start and on each fresh back key-down, and set after a back press completes; only
     * onStop reads it.
     */
    private boolean backPressed = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 marks the first key-down of a press, so repeats from a held key do
        // not reset the flag.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityLifecycleTracker.onActivityCreated(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        backPressed = false;
        ActivityLifecycleTracker.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleTracker.onActivityStopped(this, backPressed);
    }

    private AlertDialog alertDialog;

    /**
     * Dismiss existing AlertDialog and set to null.
     */
    public void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissAlertDialog();
        ActivityLifecycleTracker.onActivityDestroyed(this);
    }

    /**
     * Because super is not called, the framework writes no view or fragment state into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
