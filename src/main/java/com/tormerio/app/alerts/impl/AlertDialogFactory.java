package com.tormerio.app.alerts.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.MapUtils;

import java.util.Map;

/**
 * Builds an alert's dialog from the "Alert" part of its config: "Title", "Message",
 * "PositiveButton" and "NegativeButton" (each with "Text" and an optional "Url" that a tap
 * opens). An alert without title and message has no dialog.
 */
public class AlertDialogFactory {

    private static final String TAG = "AlertDialogFactory";

    private final Activity activity;
    private final boolean finishActivityOnClose;

    /**
     * @param finishActivityOnClose whether closing the dialog also finishes the activity (true
     *                              for the activity that exists only to host the alert)
     */
    public AlertDialogFactory(Activity activity, boolean finishActivityOnClose) {
        this.activity = activity;
        this.finishActivityOnClose = finishActivityOnClose;
    }

    /**
     * @param theme    the dialog theme (as AlertDialog.Builder takes it, e.g.
     *                 AlertDialog.THEME_TRADITIONAL = 1)
     * @param listener told of a button tap after the dialog handled it; may be null
     * @return the dialog, or null when the alert has nothing to show
     */
    public AlertDialog createDialog(String alertName, int theme, final DialogInterface.OnClickListener listener) {
        Map<String, ?> config = AlertManager.getInstance().getAlertConfig(alertName);
        String title = MapUtils.getString(config, null, "Title");
        String message = MapUtils.getString(config, null, "Message");
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme)
                .setTitle(title)
                .setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        close();
                    }
                });
        String positive = MapUtils.getString(config, null, "PositiveButton", "Text");
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive,
                    buttonListener(MapUtils.getString(config, null, "PositiveButton", "Url"), listener));
        }
        String negative = MapUtils.getString(config, null, "NegativeButton", "Text");
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative,
                    buttonListener(MapUtils.getString(config, null, "NegativeButton", "Url"), listener));
        }
        return builder.create();
    }

    private DialogInterface.OnClickListener buttonListener(final String url,
                                                          final DialogInterface.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Logger.error(TAG, "cannot open " + url + ": " + e);
                    }
                }
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                close();
            }
        };
    }

    private void close() {
        if (finishActivityOnClose) {
            activity.finish();
        }
    }
}
