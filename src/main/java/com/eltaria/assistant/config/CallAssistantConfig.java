package com.eltaria.assistant.config;

import com.eltaria.assistant.receiver.IncomingCallReceiver;
import com.eltaria.assistant.ui.CallAlertView;

/**
 * What the host app supplies to the call assistant: the on/off switches, the spam check, the call
 * event listener, the alert's ad policy and event listener, and the factory of the alert view.
 */
public interface CallAssistantConfig {

    boolean isAssistantEnabled();

    /**
     * Default of the user's assistant preference when it was never set.
     */
    boolean isCallRecordingEnabled();

    IncomingCallReceiver.SpamChecker getSpamChecker();

    IncomingCallReceiver.CallEventListener getCallEventListener();

    CallAlertView.AlertAdPolicy getAdPolicy();

    CallAlertView.AlertEventListener getEventListener();

    CallIdleAlertViewFactory getAlertViewFactory();
}
