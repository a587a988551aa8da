/*
 * A full-screen promotion page whose title, description, button text and artwork come from
 * PromoteConfig. The install button ends the activity with RESULT_OK after recording where it was
 * opened from, the close icon ends it with RESULT_CANCELED, and the back key is swallowed while
 * backAllowed is false. Opening the page stores the show time, and openings from the main entry
 * point are also marked as shown.
 */
package com.zalrano.ledflashlight.washer.promote;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.utils.PreferenceHelper;
import com.tormerio.app.analytics.Analytics;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.GuideUtils;
import com.zalrano.ledflashlight.washer.views.RevealFlashButton;

public class AppLockPromoteFullScreenActivity extends HSActivity {

    /**
     * Nothing in this class sets this to true, so both back paths below leave the page open.
     */
    private boolean backAllowed = false;

    @Override
    public void onBackPressed() {
        if(backAllowed) {
            super.onBackPressed();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.getDefault().putLong("LockerPromotion_show_time", System.currentTimeMillis());
        String title = PromoteConfig.getTitle();
        String desc = PromoteConfig.getDescription();
        String buttonText = PromoteConfig.getButtonText();
        String upgradeType = PromoteConfig.getUpgradeType();
        // A missing "from" extra defaults to 111, so only a caller passing another value counts as
        // not from main.
        final boolean fromMain = getIntent().getExtras().getInt("from", 111) == 111;

        setContentView(R.layout.promote_fullscreen_dialog_flashlight);
        // Only the "Upgrade1" type swaps the artwork; any other type keeps the layout's default
        // image.
        switch (upgradeType) {
            case "Upgrade1":
                ImageView imageView = (ImageView) findViewById(R.id.full_screen_dialog_album);
                imageView.setImageResource(R.drawable.promote_fullscreen_upgrade1);
                break;
            default:
                break;
        }
        GuideUtils.applyStatusBarPadding(this);
        TextView txtTitle = (TextView) findViewById(R.id.dialog_title);
        TextView txtDesc = (TextView) findViewById(R.id.dialog_desc);
        txtTitle.setText(title);
        txtDesc.setText(desc);

        final RevealFlashButton btnInstall = (RevealFlashButton) findViewById(R.id.promote_page_ok);
        btnInstall.setText(buttonText);
        btnInstall.show();
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The origin is recorded only when the user accepts, before the result is sent
                // back.
                PromoteConfig.recordFromMain(fromMain);
                setResult(RESULT_OK);
                finish();
            }
        });
        final ImageView imgClose = (ImageView) findViewById(R.id.promote_page_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("CallReminder_GuideAlert_Cancel");
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        if (PromoteConfig.isAnimationEnabled()) {
            // Schedules three reveal animations at 1500, 3000 and 4500 ms after creation.
            for (int i = 1; i <= 3; i++) {
                btnInstall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnInstall.startRevealAnimation();
                    }
                }, i * 1500);
            }
        }
        if (fromMain) {
            PromoteConfig.markShown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling never runs; with
        // backAllowed false the key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(backAllowed) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
