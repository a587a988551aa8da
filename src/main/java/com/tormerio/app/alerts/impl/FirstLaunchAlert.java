/*
 * Alert that can be shown only on the app's first launch.
 */
package com.tormerio.app.alerts.impl;

import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.launch.LaunchInfo;

class FirstLaunchAlert extends BaseAlert {

    FirstLaunchAlert() {
        super("FirstLaunchAlert");
    }

    @Override
    public boolean canShow() {
        return LaunchInfo.isFirstLaunch();
    }

    @Override
    public void show() {

        // Logs the analytics event with the current segment name before BaseAlert.show displays
        // the alert.
        AnalyticsFacade.logEventValues("HSFirstLaunchAlert_Showed", "AlertSegmentName", AlertManager.getInstance().getSegmentName());

        super.show();
    }
}
