/*
 * Full-screen prompt that asks the user to turn on the lock screen and returns RESULT_OK on accept
 * or RESULT_CANCELED on cancel. The "from" extra picks which guide counter and which analytics
 * events are used. ViewHelper decides once, when the object is built, whether back may close it.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.activity.HSActivity;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.ViewHelper;
import com.zalrano.ledflashlight.washer.util.FeatureSwitch;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;
import com.zalrano.ledflashlight.washer.util.GuideUtils;
import com.zalrano.ledflashlight.washer.views.RevealFlashButton;

public class LockScreenAlertFullScreenActivity extends HSActivity {

    /**
     * Read once when the activity object is created, so later changes in the helper's answer are
     * not seen by this instance.
     */
    private boolean allowBack = ViewHelper.shouldAllowBack();

    @Override
    public void onBackPressed() {
        if (allowBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing intent, a missing "from" extra (default 100) or a value of exactly 100 all
        // count as coming from the lock screen; any other value takes the outside-app path.
        final boolean fromLockScreen = getIntent() == null || getIntent().getIntExtra("from", 100) == 100;

        setContentView(R.layout.activate_fullscreen_dialog_with_alpha_bg);

        GuideUtils.hideStatusBar(this);
        final RevealFlashButton activateButton = (RevealFlashButton) findViewById(R.id.activate_alert_enable_button);
        activateButton.show();
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CallReminderSettings.setLockScreenEnabled(true);
                if (fromLockScreen) {
                    // Each source writes its own counter key; "lockScreenEnableGuideShowTimes" is
                    // the key LockService passes to DisplayUtils.runWithLimit for the outside-app
                    // guide.
                    CallReminderSettings.setCounter("ShowLockScreenGuideDialog", 536870911);
                    AnalyticsFacade.logEventValues("LockScreen_GuideAlert_OK");
                } else {
                    CallReminderSettings.setCounter("lockScreenEnableGuideShowTimes", 536870911);
                    AnalyticsFacade.logEventValues("OutsideAppGuide_LockScreen_GuideLockScreen_FullScreen_Alert_OK_Clicked");
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        final ImageView imageView = (ImageView) findViewById(R.id.activate_alert_cancel_button);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Cancel logs the same event whichever path opened the prompt.
                AnalyticsFacade.logEventValues("LockScreen_GuideAlert_Cancel");
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        if (FeatureSwitch.isFlashAnimationEnabled()) {
            // Schedules three reveal animations, at 1500, 3000 and 4500 ms after creation.
            for (int i = 1; i <= 3; i++) {
                activateButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activateButton.startRevealAnimation();
                    }
                }, 1500 * i);
            }
        }
        if (fromLockScreen) {
            AnalyticsFacade.logEventValues("LockScreen_GuideAlert_Shown");
        } else {
            AnalyticsFacade.logEventValues("OutsideAppGuide_LockScreen_GuideLockScreen_FullScreen_Alert_Shown");
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (allowBack) {
                setResult(RESULT_CANCELED);
                finish();
            }
            // The back key is always consumed here, so the default handling never runs; the
            // activity closes with RESULT_CANCELED only when allowBack is true.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
