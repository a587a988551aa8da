/*
 * Supplies the settings and callbacks that the call assistant library asks for through
 * CallAssistantDelegate overrides: whether the assistant and its default switch are on, a spam
 * checker, the ad policy and a listener for the after-call alert view. The listener turns each
 * alert callback into analytics events through EventTracker, with the call type sent as the name
 * callTypeName gives it.
 */
package com.zalrano.ledflashlight.washer.callassist;

import com.eltaria.assistant.config.CallAssistantDelegate;
import com.eltaria.assistant.receiver.IncomingCallReceiver;
import com.eltaria.assistant.ui.CallAlertView;
import com.tormerio.commons.config.ConfigReader;
import com.zalrano.ledflashlight.washer.AppConfig;
import com.zalrano.ledflashlight.washer.EventTracker;

public class CallAssistantDelegateImpl extends CallAssistantDelegate {

    @Override
    public boolean isAssistantEnabled() {
        // Enabled unless AppConfig reports version 90 as blocked; the rule behind that check lives
        // in AppConfig.
        return !AppConfig.isVersionBlocked(90);
    }

    @Override
    public boolean isCallRecordingEnabled() {
        // Read from remote config under Application/ScreenFlash/CallAssistant/DefaultEnabled, with
        // false passed as the default argument.
        return ConfigReader.getBoolean(false, "Application", "ScreenFlash", "CallAssistant", "DefaultEnabled");
    }

    @Override
    public IncomingCallReceiver.SpamChecker getSpamChecker() {
        return new IncomingCallReceiver.SpamChecker() {
            @Override
            public boolean isSpamNumber(String numberToCheck, int callType) {
                // No number is ever reported as spam, whatever the number or call type.
                return false;
            }
        };
    }

    @Override
    public CallAlertView.AlertAdPolicy getAdPolicy() {
        return new CallAssistantDelegateImpl.DefaultTheme();
    }

    @Override
    public CallAlertView.AlertEventListener getEventListener() {
        return new CallAlertView.AlertEventAdapter() {
            @Override
            public void onAlertShown(int callType, boolean isLocked) {
                // The shown event goes out twice, through trackEventWithArgs and logEventWithArgs,
                // with the same name and arguments; the lock state is sent as the string "true" or
                // "false".
                EventTracker.trackEventWithArgs("CallFinished_View_Shown", "callType", callTypeName(callType), "Locked", String.valueOf(isLocked));
                EventTracker.logEventWithArgs("CallFinished_View_Shown", "callType", callTypeName(callType), "Locked", String.valueOf(isLocked));
            }

            @Override
            public void onAdShown(int callType) {
                super.onAdShown(callType);
                EventTracker.logEventWithArgs("CallFinished_View_AD_Shown", "callType", callTypeName(callType));
            }


            @Override
            public void onShouldShow(int callType, boolean isLocked) {
                super.onShouldShow(callType, isLocked);
                EventTracker.logEventWithArgs("CallFinished_View_Should_Show", "callType", callTypeName(callType), "Locked", String.valueOf(isLocked));
            }
        };
    }

    /**
     * Ad policy for the alert: the default policy, with the placement name "Lume" and the
     * mark-as-spam option switched on.
     */
    private static class DefaultTheme extends CallAlertView.DefaultAdPolicy {
        @Override
        public String getPlacementName() {
            return "Lume";
        }

        @Override
        public boolean isShowMarkAsSpam() {
            return true;
        }
    }
}
