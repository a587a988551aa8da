/*
 * Holds the one call-assistant instance, its configuration and a current phone number, and sends
 * spam reports. init must run before getInstance or getConfig. Creating the instance registers the
 * call-state monitor and starts a phone-state configuration manager. setPhoneNumber supplies the
 * number that markAsSpam sends along with each report.
 */
package com.eltaria.assistant.config;

import android.content.Context;

import com.eltaria.assistant.R;
import com.eltaria.assistant.receiver.IncomingCallReceiver;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.HSApplication;
import com.superapps.util.ToastHelper;

public class CallAssistantManager {

    private static volatile CallAssistantManager instance = null;
    private String phoneNumber;
    private net.vallara.service.PhoneNumberApi spamTask;

    private CallAssistantConfig config;

    /**
     * Only the first call creates the instance; later calls return the existing one and ignore
     * their config argument.
     */
    public static CallAssistantManager init(CallAssistantConfig config) {
        if (instance == null) {
            instance = new CallAssistantManager(HSApplication.getContext(), config);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static CallAssistantManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        }
        return instance;
    }

    private CallAssistantManager(Context context, CallAssistantConfig config) {
        this.config = config;
        IncomingCallReceiver.CallStateMonitor.register();
        com.superapps.phonestate.ConfigurationManager.getInstance().start();
    }

    public void markAsSpam(final String number) {
        // Drops any earlier report before building a new one, so at most one report is held at a
        // time.
        if (spamTask != null) {
            spamTask.detachCallback();
            spamTask = null;
        }

        // If setPhoneNumber has not supplied a number, nothing is sent and no toast appears.
        if (phoneNumber != null) {
            // The stored number goes first and the marked number is wrapped in a one-element
            // array; success shows a toast and logs an analytics event, and onFailure does
            // nothing.
            spamTask = new net.vallara.service.PhoneNumberApi(phoneNumber, new String[] { number }, new net.vallara.service.error.Callback() {
                @Override
                public void onSuccess() {
                    ToastHelper.show(R.string.acb_phone_mark_as_spam_successful_toast);
                    AnalyticsFacade.logEventValues("ColorPhone_MarkedSpam_Send");
                }

                @Override
                public void onFailure(net.vallara.service.error.AcbError error) {
                }
            });
            spamTask.start();
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public CallAssistantConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        }
        return config;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
