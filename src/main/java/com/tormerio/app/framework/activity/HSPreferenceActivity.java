/*
 * Forwards the create, start, stop and destroy callbacks to ActivityTracker and holds at most one
 * dialog at a time. showDialog dismisses any earlier dialog before showing the new one, and
 * onDestroy dismisses whatever is still open. The backPressed flag is cleared on a fresh back
 * key-down and set in onBackPressed, and its value is passed to the tracker when the activity
 * stops.
 */
package com.tormerio.app.framework.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.tormerio.app.framework.ActivityTracker;

/**
 * This is a customized PreferenceActivity that handles the lifecycle of activities
 * so that ActivityTracker can be notified properly to track current state.
 * It also keeps track of the AlertDialog currently shown on it.
 */
public class HSPreferenceActivity extends PreferenceActivity implements DialogShower{

    protected AlertDialog currentDialog;
    private boolean backPressed;

    /**
     * Nulls the field after dismissing, so a second call, such as the one from onDestroy, does
     * nothing.
     */
    public void dismissDialog(){
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        ActivityTracker.onActivityDestroyed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // backPressed tells the tracker whether this stop follows a back press rather than, for
        // example, another screen opening on top.
        ActivityTracker.onActivityStopped(HSPreferenceActivity.this, backPressed);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.onActivityStarted(HSPreferenceActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.onActivityCreated(HSPreferenceActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public boolean showDialog(AlertDialog dialog) {
        // Dismisses the previous dialog first so that only the newest one is tracked and later
        // dismissed on destroy; the method then always returns true.
        dismissDialog();
        currentDialog = dialog;
        currentDialog.show();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down counts, not key repeats; it resets a flag left set by an
        // earlier back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            backPressed = false;
        return super.onKeyDown(keyCode, event);
    }
}
