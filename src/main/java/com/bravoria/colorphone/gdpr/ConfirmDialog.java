/*
 * A two-button confirmation dialog that never dismisses itself. Each button forwards its tap to
 * the listener set for it, and that listener decides what happens, closing included. The listeners
 * are read at tap time, so they can be set before or after the dialog is shown.
 */
package com.bravoria.colorphone.gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * "Turn off data sharing?" dialog of DataUsageSettingsActivity with a "Not now" and a "Turn off"
 * button; each button calls its listener, which decides whether to dismiss.
 */
public class ConfirmDialog extends Dialog {

    public interface ButtonListener {
        void onClick();
    }

    private ButtonListener notNowListener;
    private ButtonListener turnOffListener;

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    public void setOnNotNowListener(ButtonListener listener) {
        notNowListener = listener;
    }

    public void setOnTurnOffListener(ButtonListener listener) {
        turnOffListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_data_usage_confirm_dialog);
        // tv_ok is the "Not now" button.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the dialog stays open.
                if (notNowListener != null) {
                    notNowListener.onClick();
                }
            }
        });
        findViewById(R.id.tv_turn_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (turnOffListener != null) {
                    turnOffListener.onClick();
                }
            }
        });
    }
}
