/*
 * Always builds the idle-alert activity's view as a CallAlertView from the activity and the call
 * data.
 */
package com.eltaria.assistant.config;

import com.eltaria.assistant.ui.CallAlertView;
import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.eltaria.assistant.ui.CallIdleAlertActivity.CallData;
import com.eltaria.assistant.ui.CallIdleAlertView;

public class CallIdleAlertViewFactory {
    public CallIdleAlertView createAlertView(CallIdleAlertActivity activity, CallData callData) {
        return new CallAlertView(activity, callData);
    }
}
