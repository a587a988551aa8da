/*
 * Shows the charging settings screen, with or without a toolbar depending on ChargingAlertUtils,
 * and fills the smart lock settings container in either case. The toolbar's up button closes the
 * screen.
 */
package com.tormerio.chargingalert;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

/**
 * Settings Activity for AppCompat Support
 */
public class ChargingSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must hold smart_lock_settings_holder, because setupSettingsViews runs after
        // either one.
        if (ChargingAlertUtils.isToolbarHidden()) {
            setContentView(R.layout.settings_activity_no_toolbar);
        } else {
            setContentView(R.layout.settings_activity);
            // Toolbar Setup
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
            toolbar.setTitle(R.string.settings_activity_toolbar_title);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_activity_toolbar_bgn));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.toolbar_back_arrow);
            // SRC_ATOP keeps the arrow's shape but paints it white.
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        SmartLockSettingsHelper.setupSettingsViews((ViewGroup) findViewById(R.id.smart_lock_settings_holder));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledByUs = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handledByUs = true;
                break;
            default:
                break;
        }
        // Only the home item is handled here; every other item goes to the superclass.
        return handledByUs || super.onOptionsItemSelected(item);
    }
}
