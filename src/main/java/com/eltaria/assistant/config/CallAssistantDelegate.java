/*
 * Supplies a fixed configuration for the call assistant: the assistant is on, recording is off, no
 * number counts as spam, and call events are ignored. Each getter builds a new object on every
 * call, so callers that keep or compare these objects get a distinct instance each time.
 */
package com.eltaria.assistant.config;

import com.eltaria.assistant.receiver.IncomingCallReceiver;
import com.eltaria.assistant.ui.CallAlertView;

public class CallAssistantDelegate implements CallAssistantConfig {
    @Override
    public boolean isAssistantEnabled() {
        return true;
    }

    @Override
    public boolean isCallRecordingEnabled() {
        return false;
    }

    @Override
    public IncomingCallReceiver.SpamChecker getSpamChecker() {
        // Returns the same false as the SpamChecker default, so spam never stops handleHangUp from
        // going on to recordCallEnd.
        return new IncomingCallReceiver.SpamChecker() {
            @Override
            public boolean isSpamNumber(String number, int callType) {
                return false;
            }
        };
    }

    @Override
    public IncomingCallReceiver.CallEventListener getCallEventListener() {
        return new IncomingCallReceiver.CallEventListener() {
            @Override
            public void onCallEnded(int callType, String phoneNumber) {
            }

            @Override
            public void onRinging(String newNumber) {
            }

            @Override
            public void onOffHook(String phoneNumber) {
            }

            @Override
            public void onOutgoingCall(String number) {
            }
        };
    }

    @Override
    public CallAlertView.AlertAdPolicy getAdPolicy() {
        return new CallAlertView.DefaultAdPolicy() {};
    }

    @Override
    public CallAlertView.AlertEventListener getEventListener() {
        return new CallAlertView.AlertEventAdapter();
    }

    @Override
    public CallIdleAlertViewFactory getAlertViewFactory() {
        return new CallIdleAlertViewFactory();
    }
}
