package com.tormerio.activity;

/**
 * Told which button of a push alert was tapped (0 = first button).
 */
public interface PushAlertListener {
    void onButtonClick(int index);
}
