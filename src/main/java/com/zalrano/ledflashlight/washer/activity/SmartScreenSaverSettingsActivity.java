/*
 * Shows one lock-screen switch in a toolbar screen and keeps it in step with the value stored by
 * CallReminderSettings. Tapping the row flips the switch and writes the new value at once, and
 * onResume reloads the stored value in case it changed elsewhere. onStart records the value and
 * onStop compares against it, so one analytics event is logged per visible session, and only when
 * the setting ended up different.
 */
package com.zalrano.ledflashlight.washer.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tormerio.app.analytics.Analytics;
import com.zalrano.ledflashlight.washer.AppConfig;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;

public class SmartScreenSaverSettingsActivity extends AppCompatActivity {
    private SwitchCompat lockScreenSwitch;
    /**
     * Set in onStart and read in onStop, it marks the value at the start of the visible session.
     */
    private boolean wasLockScreenEnabled;

    public void initLockScreenSwitch(ViewGroup settingHolder) {
        lockScreenSwitch = (SwitchCompat) settingHolder.findViewById(R.id.lock_screen_display_settings_switch);
        lockScreenSwitch.setChecked(CallReminderSettings.isLockScreenEnabled());
        // The holder passed from onCreate already carries this id, and a view's findViewById
        // matches the view itself first, so this is that same holder.
        RelativeLayout itemLayout = (RelativeLayout) settingHolder.findViewById(R.id.lock_screen_display_holder);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value is the opposite of the switch's current state, so the switch and
                // the stored setting are both set from one computed value.
                boolean isLockScreenEnabled = !lockScreenSwitch.isChecked();
                lockScreenSwitch.setChecked(isLockScreenEnabled);
                CallReminderSettings.setLockScreenEnabled(isLockScreenEnabled);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_settings_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.lock_settings_toolbar);
        toolbar.setTitle(R.string.settings_activity_lock_screen_settings);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_activity_toolbar_bgn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable drawable = getResources().getDrawable(R.drawable.back_arrow);
        if (AppConfig.isRtl()) {
            drawable = getResources().getDrawable(R.drawable.back_arrow_rtl);
        }
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Must run before onResume, which calls setChecked on the switch this assigns.
        initLockScreenSwitch((ViewGroup) findViewById(R.id.lock_screen_display_holder));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lockScreenSwitch.setChecked(CallReminderSettings.isLockScreenEnabled());
    }

    @Override
    protected void onStart() {
        super.onStart();
        wasLockScreenEnabled = CallReminderSettings.isLockScreenEnabled();
    }

    @Override
    protected void onStop() {
        super.onStop();
        boolean isLockScreenEnabled = CallReminderSettings.isLockScreenEnabled();
        // Only the net change counts: enabled at start and disabled at stop logs the Disabled
        // event, while toggling twice in one session logs nothing.
        if (wasLockScreenEnabled == isLockScreenEnabled) {
            return;
        }
        String event = isLockScreenEnabled ? "Flashlight_LockScreenEnabled_FromSettings"
                : "Flashlight_LockScreenDisabled_FromSettings";
        Analytics.logEvent(event);
    }
}
