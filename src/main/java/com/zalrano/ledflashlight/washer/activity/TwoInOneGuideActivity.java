/*
 * Shows a guide dialog that offers to turn on screen flash, using one of three layouts picked by a
 * config guide type. onCreate must set the layout first, because every later view lookup reads
 * from it, then wires the checkbox, the enable button and the cancel button. A shared agreed flag
 * links the checkbox and the button: unticking it disables the button. Enabling stores a default
 * theme index and turns screen flash on. Each display is logged and counted.
 */
package com.zalrano.ledflashlight.washer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.bravoria.utils.AcbUtils;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.config.Config;
import com.zalrano.ledflashlight.washer.GuideConfig;
import com.zalrano.ledflashlight.washer.R;

public class TwoInOneGuideActivity extends HSActivity {
    /**
     * Maps each layout to the integer that GuideConfig.getGuideType is compared against: 1, 2 or
     * 3.
     */
    private enum GuideType {
        FEATURE_TYPE(1),
        ALERT_TYPE(2),
        LIST_TYPE(3);

        private int value;

        private GuideType(int value) {
            this.value = value;
        }

        private int getValue() {
            return value;
        }
    }

    /**
     * Starts true to match a checkbox shown ticked; the checkbox handler flips it and the enable
     * handler reads it.
     */
    private boolean agreed = true;
    private View outsideView;
    private Button enableButton;
    private ViewGroup checkboxColorphoneView;
    private ImageView checkboxColorphone;

    private void setupLayoutByType() {
        if (GuideConfig.getGuideType() == GuideType.FEATURE_TYPE.getValue()) {
            setContentView(R.layout.twoinone_guide_alert_1);
        } else if (GuideConfig.getGuideType() == GuideType.ALERT_TYPE.getValue()) {
            setContentView(R.layout.twoinone_guide_alert_2);
            outsideView = findViewById(R.id.outside_view);
            LinearLayout contentView = (LinearLayout) findViewById(R.id.content_view);

            // Only the type-2 layout can be dismissed by tapping outside; the content view gets a
            // no-op handler so it becomes clickable and handles its own taps.
            if (GuideConfig.isDismissable()) {
                outsideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Do nothing
                    }
                });
            } else {
                outsideView.setOnClickListener(null);
            }
        } else if (GuideConfig.getGuideType() == GuideType.LIST_TYPE.getValue()) {
            setContentView(R.layout.twoinone_guide_alert_3);
        }
    }

    private void setupEnableButton() {
        if (GuideConfig.shouldAnimateAction()) {
            final ImageView actionFlash = (ImageView) findViewById(R.id.action_flash);
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    actionFlash.setVisibility(View.VISIBLE);
                    actionFlash.setTranslationX(-60f);
                    // Each run resets the image to 60 pixels left of its start and slides it to
                    // the screen width over 750 ms, giving three sweeps; the one posted at 1500 ms
                    // ends at 2250 ms, well before the next starts at 3000 ms.
                    actionFlash.animate().setDuration(750).setInterpolator(new LinearInterpolator()).translationX(AcbUtils.getScreenWidth(getBaseContext())).start();
                }
            };
            actionFlash.postDelayed(action, 1500);
            actionFlash.postDelayed(action, 3000);
            actionFlash.postDelayed(action, 4500);
        }

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    // The stored index comes from Config.getInt on
                    // Application/ScreenFlash/DefaultTheme with 1 passed first, and it is written
                    // before screen flash is turned on.
                    ScreenFlashPrefs.setSelectedIndex("PREFS_SCREEN_FLASH_SELECTOR_INDEX",
                            Config.getInt(1, new String[]{"Application", "ScreenFlash", "DefaultTheme"}));
                    ScreenFlashPrefs.setScreenFlashEnabled(true);
                }
                // The dialog closes whether or not the user agreed.
                finish();
            }
        });

    }

    private void setupCheckbox() {
        checkboxColorphoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    checkboxColorphone.setImageResource(R.drawable.checkbox_unchecked);
                } else {
                    checkboxColorphone.setImageResource(R.drawable.checkbox_checked);
                }
                // The image is picked from the old value before it is flipped, then the button
                // state follows the new value.
                agreed = !agreed;
                updateEnableButton();
            }
        });

    }

    private void updateEnableButton () {
        if (agreed) {
            enableButton.setEnabled(true);
        } else {
            enableButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // When back navigation is not allowed the press is swallowed and the dialog stays open.
        if (GuideConfig.canGoBack()) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayoutByType();
        checkboxColorphoneView = (ViewGroup) findViewById(R.id.checkbox_colorphone_view);
        checkboxColorphone = (ImageView) findViewById(R.id.checkbox_colorphone);
        setupCheckbox();
        // The button is looked up before setupEnableButton, which attaches its listener; the
        // checkbox handler uses it only on a later click, by which time it is set.
        enableButton = (Button) findViewById(R.id.activate_alert_enable_button);
        setupEnableButton();

        ImageView cancelButton = (ImageView) findViewById(R.id.activate_alert_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Analytics.logEvent("TwoInOneGuide_Show");
        // Counts every display under this key, alongside the show event logged just above.
        ScreenFlashPrefs.incrementCounter("PREFS_TWOINONE_GUIDE_SHOW_TIMES");
    }

}
