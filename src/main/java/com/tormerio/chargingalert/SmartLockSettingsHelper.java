/*
 * Builds the charging settings rows into a given ViewGroup. setupSettingsViews adds two switch
 * rows, the charging alert first and then the charging report. Each row is inflated by
 * addSwitchRow, set to the feature's current enabled state and wired to write the new state back
 * when the switch changes.
 */
package com.tormerio.chargingalert;

import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tormerio.libcharging.ChargingManager;
import com.tormerio.libcharging.ChargingSettings;

/**
 * The rows of the charging settings screen: one switch for the charging alert and one for the
 * charging report.
 */
public class SmartLockSettingsHelper {

    public static void setupSettingsViews(ViewGroup holder) {
        addSwitchRow(holder, R.string.charging_settings_alert, ChargingManager.isChargingAlertEnabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        ChargingManager.setChargingAlertEnabled(checked);
                    }
                });
        addSwitchRow(holder, R.string.charging_settings_report, ChargingManager.isChargingReportEnabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // The report switch stores its state through ChargingSettings, while its
                        // initial state is read from ChargingManager.isChargingReportEnabled().
                        ChargingSettings.setReportEnabled(checked);
                    }
                });
    }

    /**
     * A tap anywhere on the row flips its switch.
     */
    private static void addSwitchRow(ViewGroup holder, int titleRes, boolean checked,
                                     CompoundButton.OnCheckedChangeListener listener) {
        // Inflated against the holder so the row gets its layout params, but not attached yet
        // (false), because addView at the end attaches it.
        View row = LayoutInflater.from(holder.getContext()).inflate(R.layout.charging_settings_item, holder, false);
        ((TextView) row.findViewById(R.id.charging_settings_item_title)).setText(titleRes);
        final SwitchCompat toggle = (SwitchCompat) row.findViewById(R.id.charging_settings_item_switch);
        // The state is set before the listener is attached, so filling in the initial value is not
        // written back as a change.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle() flips the checked state, which fires the change listener, so a tap on
                // the row stores the setting the same way a tap on the switch does.
                toggle.toggle();
            }
        });
        holder.addView(row);
    }
}
