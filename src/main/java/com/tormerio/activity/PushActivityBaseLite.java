package com.tormerio.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the push launch screen, opened by a push without an alert: it opens the app and
 * reports its resume/pause to ActivityObservable.
 */
public class PushActivityBaseLite extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                startActivity(launch);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityObservable.getInstance().onActivityEvent(this, ActivityObservable.EVENT_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityObservable.getInstance().onActivityEvent(this, ActivityObservable.EVENT_PAUSE);
    }
}
