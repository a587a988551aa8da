/*
 * Turns an alert config JSON into a two-button AlertDialog for a named task. build reads the
 * "text" field of the title, body, button1 and button2 objects. button1 becomes the negative
 * button and button2 the positive one. Each click logs a click event under the task name,
 * dismisses the dialog, and opens that button's "url" with ACTION_VIEW when the url is not empty.
 */
package com.tormerio.app.testAlert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tormerio.commons.utils.Logger;
import com.tormerio.app.rtot.StatsReporter;

import org.json.JSONObject;

public class TestAlertBuilder {
    private Activity activity;
    private JSONObject config;
    private String taskName;

    public TestAlertBuilder(Activity activity, JSONObject config, String taskName) {
        this.activity = activity;
        this.config = config;
        this.taskName = taskName;
    }


    /**
     * Any failure from startActivity, for example when no app can handle the URI, is logged
     * instead of being thrown back into the click handler.
     */
    private void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    /**
     * Creates the dialog but does not show it; the caller decides when to show it.
     */
    public AlertDialog build() {
        // optJSONObject returns null for a missing key, and the lines below dereference all four
        // results. The config must therefore already contain all four objects, as
        // TestAlertManager.isConfigValid checks.
        final JSONObject title = config.optJSONObject("title");
        JSONObject body = config.optJSONObject("body");
        final JSONObject button1 = config.optJSONObject("button1");
        final JSONObject button2 = config.optJSONObject("button2");

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title.optString("text"))
                .setMessage(body.optString("text"))
                .setNegativeButton(button1.optString("text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatsReporter.logEvent(taskName, "button1_click");
                        dialog.dismiss();
                        // optString returns an empty string when "url" is absent, so a button
                        // without a url only dismisses the dialog.
                        if (!button1.optString("url").isEmpty()) {
                            openUrl(activity, button1.optString("url"));
                        }
                    }
                })
                .setPositiveButton(button2.optString("text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatsReporter.logEvent(taskName, "button2_click");
                        dialog.dismiss();
                        if (!button2.optString("url").isEmpty()) {
                            openUrl(activity, button2.optString("url"));
                        }
                    }
                })
                .create();
        return dialog;
    }
}
