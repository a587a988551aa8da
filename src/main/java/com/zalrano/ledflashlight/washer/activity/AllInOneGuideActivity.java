/*
 * Presents a guide for enabling screen flash, laid out as a two-in-one or three-in-one screen
 * depending on AppConfig.getGuideType(); any other type closes it at once. onCreate wires the
 * views, then the checkbox, then the buttons. The checkbox flips agreementChecked and enables or
 * disables the enable button, and the enable button finishes the guide. The screen flash row is
 * hidden when the feature is unavailable, back is honoured only when AppConfig allows it, and an
 * optional sweep of the flash image is scheduled three times.
 */
package com.zalrano.ledflashlight.washer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.tormerio.app.framework.activity.HSActivity;
import com.zalrano.ledflashlight.washer.AppConfig;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;
import com.zalrano.ledflashlight.washer.util.GuideUtils;

public class AllInOneGuideActivity extends HSActivity {

    /**
     * Read once in onCreate; after the layout check it is 2 or 3.
     */
    private int guideType;

    private final int twoInOneType = 2;
    private final int threeInOneType = 3;
    private final String showEventName = "show";
    private final String clickEventName = "click";

    /**
     * Overwritten in initViews with whether screen flash is available; it does not follow the
     * checkbox.
     */
    private boolean screenFlashChecked = true;
    /**
     * Checkbox state; it starts true and is flipped on each tap of the checkbox row.
     */
    private boolean agreementChecked = true;

    private Button enableButton;


    private ViewGroup screenFlashContainer;
    private ViewGroup checkboxScreenFlashContainer;
    private ImageView checkboxScreenFlashIcon;


    @Override
    public void onBackPressed() {
        if (AppConfig.isBackAllowed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideType = AppConfig.getGuideType();

        if (guideType == twoInOneType) {
            setContentView(R.layout.twoinone_guide_alert);
        } else if (guideType == threeInOneType) {
            setContentView(R.layout.threeinone_guide_alert);
        } else {
            // Returning right after finish keeps the view lookups below from running without a
            // layout.
            finish();
            return;
        }

        try {
            GuideUtils.applyStatusBarPadding(this);
        } catch (Exception ignored) {
        }
        // initViews must run first because setupCheckbox uses the checkbox fields it fills. The
        // checkbox handler calls updateEnableButton, which needs the button that setupButtons
        // assigns.
        initViews();
        setupCheckbox();
        setupButtons();
        logEvent(showEventName);
    }

    private void initViews() {
        screenFlashContainer = (ViewGroup) findViewById(R.id.screen_flash_container);
        checkboxScreenFlashContainer = (ViewGroup) findViewById(R.id.checkbox_screen_flash_view);
        checkboxScreenFlashIcon = (ImageView) findViewById(R.id.checkbox_screen_flash);

        screenFlashChecked = AppConfig.isScreenFlashAvailable();
        if (!screenFlashChecked) {
            screenFlashContainer.setVisibility(View.GONE);
        }
        // The spacer is looked up only in the two-in-one layout, and it is hidden along with the
        // screen flash row.
        if (guideType == twoInOneType) {
            View firstSpace = findViewById(R.id.two_in_one_1st_space);
            if (!screenFlashChecked) {
                firstSpace.setVisibility(View.GONE);
            }
        }
    }

    private void logEvent(String event) {
        if (TextUtils.equals(event, showEventName)) {
        }

        if (TextUtils.equals(event, clickEventName) && agreementChecked) {
            String fullEvent = "";
            fullEvent += "with_ScreenFlash.";
        }
    }

    private void setupButtons() {
        enableButton = (Button) findViewById(R.id.activate_alert_enable_button);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen flash is enabled only when it is available and the box is checked.
                if (screenFlashChecked && agreementChecked) {
                    ScreenFlashPrefs.setScreenFlashEnabled(true);
                }
                logEvent(clickEventName);
                finish();
            }
        });

        // The same runnable is posted for 1500, 3000 and 4500 ms. Each run snaps the image to -60
        // px and slides it over 750 ms, so each sweep ends before the next starts; for example,
        // the first ends at 2250 ms.
        if (AppConfig.shouldAnimateFlash()) {
            final ImageView actionFlash = (ImageView) findViewById(R.id.action_flash);

            Runnable animateFlash = new Runnable() {
                @Override
                public void run() {
                    actionFlash.setVisibility(View.VISIBLE);
                    actionFlash.setTranslationX(-60);
                    actionFlash.animate()
                            .setDuration(750)
                            .setInterpolator(new LinearInterpolator())
                            .translationX(DisplayUtils.getMinScreenSize(getBaseContext()))
                            .start();
                }
            };
            actionFlash.postDelayed(animateFlash, 1500);
            actionFlash.postDelayed(animateFlash, 3000);
            actionFlash.postDelayed(animateFlash, 4500);

        }


        ImageView closeButton = (ImageView) findViewById(R.id.activate_alert_cancel_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Recorded when the buttons are wired, so every onCreate that gets this far counts as a
        // showing, before any button is pressed.
        AppConfig.recordGuideShown(this);
    }

    /**
     * The icon is chosen from the old value, so a checked box shows the unchecked image; then the
     * flag flips and the button state follows it.
     */
    private void setupCheckbox() {

        checkboxScreenFlashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    checkboxScreenFlashIcon.setImageResource(R.drawable.checkbox_unchecked);
                } else {
                    checkboxScreenFlashIcon.setImageResource(R.drawable.checkbox_checked);
                }
                agreementChecked = !agreementChecked;
                updateEnableButton();
            }
        });
    }

    /**
     * The enable button is usable exactly while agreementChecked is true.
     */
    private void updateEnableButton() {
        if (agreementChecked) {
            enableButton.setEnabled(true);
        } else {
            enableButton.setEnabled(false);
        }
    }
}
