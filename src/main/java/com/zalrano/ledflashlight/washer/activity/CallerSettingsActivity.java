/*
 * Settings screen with a single switch for the call reminder. A tap writes the switch's new state
 * to CallReminderSettings and logs open or close, and onResume re-reads the stored value so
 * changes made elsewhere show up. onStart records the value and onStop compares against it,
 * logging an enabled or disabled event only when the setting differs. Switching off and back on in
 * one visit therefore logs nothing at stop.
 */
package com.zalrano.ledflashlight.washer.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.tormerio.app.analytics.AnalyticsFacade;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;

public class CallerSettingsActivity extends HSAppCompatActivity {
    private SwitchCompat reminderSwitch;

    private boolean callReminderAtStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caller_settings_activity);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.lock_settings_toolbar);
        toolbar.setTitle(R.string.settings_activity_call_remind);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_activity_toolbar_bgn));
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        reminderSwitch = (SwitchCompat) this.findViewById(R.id.reminder_display_settings_switch);
        // The switch is set in code here and in onResume. It listens for clicks, not checked
        // changes, so these calls write nothing and log nothing.
        reminderSwitch.setChecked(CallReminderSettings.isCallReminderEnabled());
        reminderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click has already toggled the switch, so isChecked is the new state. The hint
                // counter is bumped only when the reminder is turned on.
                if (reminderSwitch.isChecked()) {
                    CallReminderSettings.incrementCounter("ShowCallGuideHint");
                    AnalyticsFacade.logEventValues("Flashlight_settings_callreminder","action", "open");
                } else {
                    AnalyticsFacade.logEventValues("Flashlight_settings_callreminder","action", "close");
                }
                CallReminderSettings.setCallReminderEnabled(reminderSwitch.isChecked());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reminderSwitch.setChecked(CallReminderSettings.isCallReminderEnabled());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Snapshot compared in onStop; it is taken on every start, so each visit is judged
        // separately.
        callReminderAtStart = CallReminderSettings.isCallReminderEnabled();
    }

    @Override
    protected void onStop() {
        super.onStop();
        boolean callReminderAtStop = CallReminderSettings.isCallReminderEnabled();
        if (callReminderAtStart != callReminderAtStop) {
            if (callReminderAtStop) {
                AnalyticsFacade.logEventValues("Flashlight_CallReminderEnabled_FromSettings");
            } else {
                AnalyticsFacade.logEventValues("Flashlight_CallReminderDisabled_FromSettings");
            }
        }
    }
}
