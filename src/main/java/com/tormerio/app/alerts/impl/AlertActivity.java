package com.tormerio.app.alerts.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tormerio.app.framework.activity.HSActivity;

/**
 * Host for an alert when no activity is in front (or the alert asks for its own screen): shows
 * the dialog of the alert named by the "AlertName" extra and finishes when it is dismissed.
 */
public class AlertActivity extends HSActivity {

    public static final String EXTRA_ALERT_NAME = "AlertName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String alertName = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_ALERT_NAME);
        AlertDialog dialog = alertName == null ? null
                : new AlertDialogFactory(this, true).createDialog(alertName, 1, null);
        if (dialog == null) {
            finish();
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        showDialog(dialog);
    }
}
