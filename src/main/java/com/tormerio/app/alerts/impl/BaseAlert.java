/*
 * Holds an alert's name and configuration map and shows the alert on screen. The configuration
 * comes in through loadConfig, which also keeps its "Alert" sub-map. show either starts
 * AlertActivity, passing the name as an extra, or builds a dialog on the current activity. The
 * shown flag is only changed from outside, through setShown. getConditionConfig reads the
 * "Conditions" section of the same map, so it depends on loadConfig having run first.
 */
package com.tormerio.app.alerts.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.tormerio.app.alerts.Alerts;
import com.tormerio.app.framework.ActivityTracker;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.framework.activity.DialogShower;
import com.tormerio.commons.utils.MapUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

abstract class BaseAlert implements Alerts.Alert {

    /**
     * When true, show always starts the separate AlertActivity, even if an activity is in the
     * foreground.
     */
    boolean useDialog = false;

    String name;

    protected Map<String, ?> alertConfig;
    protected Map<String, ?> config;

    private boolean shown;

    BaseAlert(final String name) {
        this.name = name;
    }

    void loadConfig(final Map<String, ?> config) {
        this.config = config;
        alertConfig = MapUtils.getMap(this.config, "Alert");
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public void show() {
        final Activity current = ActivityTracker.getCurrent();
        // The activity path is also the fallback when no current activity is tracked, because a
        // dialog needs a host activity.
        if (useDialog || current == null) {
            final Intent alertIntent = new Intent(HSApplication.getContext(), AlertActivity.class);
            // NEW_TASK is required because the start goes through the application context, not an
            // activity.
            alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alertIntent.putExtra("AlertName", name);
            HSApplication.getContext().startActivity(alertIntent);
        } else {
            // The current activity is cast to DialogShower, so this path expects it to implement
            // that type; a null dialog means nothing is shown.
            final AlertDialog dialog = new AlertDialogFactory(current, false).createDialog(name, 1, null);
            if (dialog != null) {
                ((DialogShower)current).showDialog(dialog);
            }
        }
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    boolean isConfigEmpty() {
        return (config == null) || config.isEmpty();
    }

    // Returns the regional entry whose regions contain the device country, otherwise the default entry.
    @SuppressWarnings("unchecked")
    Map<String, ?> getConditionConfig() {
        Map<String, ?> conditionConfig = null;
        final String region = Locale.getDefault().getCountry();
        final Map<String, ?> conditionsConfig = MapUtils.getMap(config, "Conditions");
        if (conditionsConfig != null) {
            final List<?> regionalConfigs = MapUtils.getList(conditionsConfig, "Regional");
            if (regionalConfigs != null) {
                for (final Object regionalConfig : regionalConfigs) {
                    if (regionalConfig instanceof Map) {
                        final Map<String, ?> candidate = (Map<String, ?>) regionalConfig;
                        final List<?> regions = MapUtils.getList(candidate, "Regions");
                        // The first matching entry wins and country codes must match exactly; for
                        // example, with country "GB" and entries [{Regions:[CA]}, {Regions:[US,
                        // GB]}], the second entry is returned.
                        if (regions != null && regions.contains(region)) {
                            return candidate;
                        }
                    }
                }
            }
            // Reached when "Regional" is absent or no entry lists the country; without
            // "Conditions" the result stays null.
            conditionConfig = MapUtils.getMap(conditionsConfig, "Default");
        }
        return conditionConfig;
    }
}
