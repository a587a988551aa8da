/*
 * Builds and shows an AlertDialog from a push alert bundle with its title and message. It adds a
 * positive and a negative button only when their texts are non-empty, and each button reports its
 * index to the listener. Dismissal tells a PushActivityBase host that the alert finished, so the
 * alert is not shown again.
 */
package com.tormerio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.app.framework.activity.DialogShower;
import com.tormerio.push.core.PushNotifier;

/**
 * The alert of a push: title, message and up to two buttons from the push's alert content.
 * A tapped button is reported to the listener; when the alert closes, a PushActivityBase host
 * gets onAlertFinished().
 */
public class PushAlertDialog {

    private AlertDialog dialog;

    public void show(final Activity activity, Bundle content, final PushAlertListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(content.getString(PushNotifier.KEY_TITLE))
                .setMessage(content.getString(PushNotifier.KEY_MESSAGE));
        String button1 = content.getString(PushNotifier.KEY_BUTTON1);
        String button2 = content.getString(PushNotifier.KEY_BUTTON2);
        // A missing or empty button text leaves that button out, so an alert may end up with no
        // buttons at all.
        if (!TextUtils.isEmpty(button1)) {
            builder.setPositiveButton(button1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onButtonClick(0);
                }
            });
        }
        if (!TextUtils.isEmpty(button2)) {
            builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onButtonClick(1);
                }
            });
        }
        dialog = builder.create();
        // Dismissal runs on every close, whether by a tapped button or a cancel, and after any
        // button's click callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (activity instanceof PushActivityBase) {
                    ((PushActivityBase) activity).onAlertFinished();
                }
            }
        });
        // A DialogShower host shows the dialog through its own method, and any other activity gets
        // a plain show().
        if (activity instanceof DialogShower) {
            ((DialogShower) activity).showDialog(dialog);
        } else {
            dialog.show();
        }
    }
}
