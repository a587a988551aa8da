/*
 * Changes debug settings at runtime through broadcasts. register installs one receiver for the
 * debug action. Each intent changes at most one setting: a LOG extra sets both log flags, a TEST
 * extra sets testMode, and a PRI extra sets RequestFactory.defaultAdUnitId, which AdLoaderByConfig
 * uses to force a single ad source. The extras are checked in the order LOG, TEST, PRI, and only
 * the first one present is applied.
 */
package com.pridefen.ads.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pridefen.ads.config.DebugFlags;
import com.pridefen.ads.core.RequestFactory;
import com.pridefen.ads.utils.Logger;

public class DebugSwitch {

    private static String action = "com.pridefen.ads.Debug";
    private static String priorityKey = "PRI";
    private static String logKey = "LOG";
    private static String testKey = "TEST";

    /**
     * Guards register so the receiver is added only once per process.
     */
    private static boolean registered = false;

    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The else-if chain means an intent carrying several keys only applies the first
            // match.
            if (intent.hasExtra(logKey)) {
                boolean t = intent.getBooleanExtra(logKey, false);
                Logger.logFormatted("DebugSwitchReceiver::LogSwitch %s", new String[]{"--" + t});
                DebugFlags.logEnabled = t;
                DebugFlags.logOutput = t;
            }
            else if (intent.hasExtra(testKey)) {
                boolean t = intent.getBooleanExtra(testKey, false);
                Logger.logFormatted("DebugSwitchReceiver::TestSwitch %s", new String[]{"--" + t});
                DebugFlags.testMode = t;
            }
            else if (intent.hasExtra(priorityKey)) {
                String t = intent.getStringExtra(priorityKey);
                Logger.logFormatted("DebugSwitchReceiver::AdsPriority %s", new String[]{"--" + t});
                // A missing or null value counts as "default" and clears the override; "ad" maps
                // to the enum name "ad_c", and any other value leaves the current override as it
                // was.
                switch (t == null ? "default" : t) {
                    case "default":
                        RequestFactory.defaultAdUnitId = null;
                        break;
                    case "ct":
                        RequestFactory.defaultAdUnitId = "ct";
                        break;
                    case "fb":
                        RequestFactory.defaultAdUnitId = "fb";
                        break;
                    case "ad":
                        RequestFactory.defaultAdUnitId = "ad_c";
                        break;

                }
            }
        }
    };

    public static void register(Context context) {
        if (registered) {
            return;
        }
        // The flag is set before registerReceiver, so even if registration throws, later calls
        // return early.
        registered = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }
}
