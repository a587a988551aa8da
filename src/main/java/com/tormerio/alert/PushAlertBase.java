package com.tormerio.alert;

/**
 * Base of the app's push alert definition; holds the alert's tag.
 */
public class PushAlertBase {

    protected final String tag;

    public PushAlertBase(String tag) {
        this.tag = tag;
    }
}
