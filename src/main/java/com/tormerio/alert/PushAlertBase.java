package com.tormerio.alert;

/**
 * Base of the app's push alert definition, created with the alert's tag.
 */
public class PushAlertBase {

    public PushAlertBase(String tag) {
    }
}
