package com.tormerio.activity;

import android.os.Bundle;

import com.tormerio.push.core.PushNotifier;

/**
 * Base of the push screen opened by a push with an alert. alertContent is the alert the push
 * carries (extra &lt;package&gt;iHSPushTag: title, message, button1, button2), null when there
 * is none. Resume and pause are reported to ActivityObservable.
 */
public class PushActivityBase extends BaseActivity {

    protected Bundle alertContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertContent = getIntent().getBundleExtra(PushNotifier.alertExtraKey(this));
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

    /**
     * True while the push's alert is still to be shown.
     */
    protected boolean shouldShowAlert() {
        return alertContent != null;
    }

    /**
     * Called with the index of the tapped alert button (0 = first). Does nothing here.
     */
    protected void handleButtonClick(int buttonIndex) {
    }

    /**
     * Called when the alert has closed; the alert is not shown again.
     */
    protected void onAlertFinished() {
        alertContent = null;
    }
}
