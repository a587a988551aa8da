package com.zalrano.ledflashlight.washer.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.tormerio.app.framework.ActivityTracker;
import com.tormerio.app.framework.activity.DialogShower;

/**
 * Every subclass is locked to portrait and reports to ActivityTracker on create, start, stop and destroy.
 */
public class HSAppCompatActivity extends AppCompatActivity implements DialogShower {
    private boolean backPressed = false;
    private AlertDialog dialog;

    /**
     * Clearing the field makes repeat calls do nothing, including the one from onDestroy.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean showDialog(AlertDialog alertDialog) {
        // One dialog is tracked; a previous one is dismissed first.
        dismissDialog();
        dialog = alertDialog;
        dialog.show();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, then reset in onStart and on a fresh back key-down; onStop passes it to
        // ActivityTracker.
        backPressed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityTracker.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        ActivityTracker.onActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats of a held key are ignored, so only the first press clears the flag.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Should not restore state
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
}
