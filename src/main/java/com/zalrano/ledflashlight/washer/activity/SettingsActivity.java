/*
 * Builds the settings screen: a white-titled toolbar whose back arrow is chosen for right-to-left
 * or left-to-right layouts, three setting rows, and their click handlers. onCreate sets each row's
 * close-image art by layout direction, then hides the smart-charging and lock-screen rows
 * outright. The screen-flash row is shown and made clickable only for a narrow group of installs.
 * onResume runs after onCreate and on every return to the screen, re-checking whether to show the
 * screen-flash "new" marker, while onOptionsItemSelected closes the screen from the toolbar arrow.
 */
package com.zalrano.ledflashlight.washer.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.Config;
import com.zalrano.ledflashlight.washer.AppConfig;
import com.zalrano.ledflashlight.washer.EventTracker;
import com.zalrano.ledflashlight.washer.MyApplication;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.FeatureCheck;

public class SettingsActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
        toolbar.setTitle(R.string.settings_activity_toolbar_title);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_activity_toolbar_bgn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The RTL check swaps in a mirrored arrow, and either drawable is then tinted white with
        // SRC_ATOP, which keeps its shape but replaces its color, so it matches the title text.
        Drawable drawable = getResources().getDrawable(R.drawable.back_arrow);
        if (AppConfig.isRtl()) {
            drawable = getResources().getDrawable(R.drawable.back_arrow_rtl);
        }
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Each of the three rows gets the same RTL choice for its close image, and all three run
        // before any visibility change, so a row hidden here still has the right art.
        ViewGroup smartChargingSettingsHolder = (ViewGroup) findViewById(R.id.smart_charging_settings_holder);
        if (AppConfig.isRtl()) {
            View view = smartChargingSettingsHolder.findViewById(R.id.smart_charging_close_img);
            view.setBackgroundResource(R.drawable.lock_screen_close_entry_rtl);
        } else {
            View view = smartChargingSettingsHolder.findViewById(R.id.smart_charging_close_img);
            view.setBackgroundResource(R.drawable.lock_screen_close_entry);
        }

        ViewGroup screenFlashSettingsHolder = (ViewGroup) findViewById(R.id.screen_flash_settings_holder);
        if (AppConfig.isRtl()) {
            View view = screenFlashSettingsHolder.findViewById(R.id.screen_flash_system_close_img);
            view.setBackgroundResource(R.drawable.lock_screen_close_entry_rtl);
        } else {
            View view = screenFlashSettingsHolder.findViewById(R.id.screen_flash_system_close_img);
            view.setBackgroundResource(R.drawable.lock_screen_close_entry);
        }

        ViewGroup lockScreenSettingsHolder = (ViewGroup) findViewById(R.id.smart_lock_settings_holder_lock_screen);
        if (AppConfig.isRtl()) {
            View view = lockScreenSettingsHolder.findViewById(R.id.smart_lock_screen_system_close_img);
            view.setBackgroundResource(R.drawable.lock_screen_close_entry_rtl);
        } else {
            View view = lockScreenSettingsHolder.findViewById(R.id.smart_lock_screen_system_close_img);
            view.setBackgroundResource(R.drawable.lock_screen_close_entry);
        }

        // These two rows are hidden on every launch, whatever their images were just set to.
        smartChargingSettingsHolder.setVisibility(View.GONE);
        lockScreenSettingsHolder.setVisibility(View.GONE);

        // All three must hold: the first recorded version code is at most 91, the config flag at
        // Application/NewDesign/EnableForUpgradeUser reads false, and the alert feature check
        // passes; otherwise the row is set to GONE.
        if (MyApplication.getLaunchInfo().firstVersionCode <= 91
                && !Config.getBoolean(true, new String[]{"Application", "NewDesign", "EnableForUpgradeUser"})
                && FeatureCheck.isAlertFeatureEnabled()) {
            screenFlashSettingsHolder.setVisibility(View.VISIBLE);
            screenFlashSettingsHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported to both analytics sinks under the same event name
                    // before the preview screen opens.
                    Analytics.logEvent("Flashlight_Settings_ScreenFlash_Clicked");
                    EventTracker.logEvent("Flashlight_Settings_ScreenFlash_Clicked");
                    Intent intent = new Intent(SettingsActivity.this, InCallThemePreviewActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            screenFlashSettingsHolder.setVisibility(View.GONE);
        }

        RelativeLayout aboutSettingsHolder = (RelativeLayout) findViewById(R.id.about_settings_holder);
        aboutSettingsHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home id is what the toolbar's up arrow, enabled in onCreate, sends; returning true
        // consumes it so the base class does not act on it too.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When screen flash is off, the marker's visibility is left as the layout set it; when on,
        // the GuideSettingNewShow config flag decides between VISIBLE and GONE on each resume.
        if (ScreenFlashPrefs.isScreenFlashEnabled()) {
            View screenFlashSettings = AppConfig.findViewSafely(this, R.id.screen_flash_settings_new);
            if (Config.getBoolean(true, new String[]{"Application", "FeaturesGuide", "ScreenFlashGuide", "GuideSettingNewShow"})) {
                screenFlashSettings.setVisibility(View.VISIBLE);
            } else {
                screenFlashSettings.setVisibility(View.GONE);
            }
        }
    }
}
