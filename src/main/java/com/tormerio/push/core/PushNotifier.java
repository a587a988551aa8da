package com.tormerio.push.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tormerio.APlus.APlusService;
import com.tormerio.common.DebugLog;

/**
 * The push library's entry points: starts the APlus socket service, keeps the push tokens and
 * turns a push message into a notification that opens the push screens.
 *
 * A push message carries "message" (the text shown), an optional "title", and optional
 * "button1"/"button2" texts. With a button it opens HSPushActionActivitySub, which shows the
 * message as an alert (its content travels under the extra &lt;package&gt;iHSPushTag); without
 * one it opens HSPushActivitySub, which opens the app.
 */
public class PushNotifier {

    private static final String TAG = "ihsPush";

    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_APLUS_TOKEN = "com.tormerio.APlus.Token.Received.ACTION";

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_BUTTON1 = "button1";
    public static final String KEY_BUTTON2 = "button2";

    static final String ACTION_ACTIVITY = "com.tormerio.apps.framework.sub.HSPushActionActivitySub";
    static final String LAUNCH_ACTIVITY = "com.tormerio.apps.framework.sub.HSPushActivitySub";

    private static final String PREFS = "tormerio_push";
    private static final String CHANNEL_ID = "push";
    private static int nextId = 1;

    /**
     * Starts the APlus push socket service.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, APlusService.class));
    }

    /**
     * The extra under which a push screen gets its alert content.
     */
    public static String alertExtraKey(Context context) {
        return context.getPackageName() + "iHSPushTag";
    }

    /**
     * Keeps a push token ("gcm" registration id or "aplus" token); null removes it.
     */
    public static void saveToken(Context context, String kind, String token) {
        DebugLog.log(TAG, "token " + kind + ": " + token);
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (token == null) {
            editor.remove(kind);
        } else {
            editor.putString(kind, token);
        }
        editor.apply();
    }

    /**
     * Shows a push message as a notification; a message without text is dropped.
     */
    public static void showMessage(Context context, Bundle data) {
        String message = data == null ? null : data.getString(KEY_MESSAGE);
        if (TextUtils.isEmpty(message)) {
            DebugLog.log(TAG, "push without message dropped");
            return;
        }
        CharSequence title = data.getString(KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        }
        boolean hasAlert = !TextUtils.isEmpty(data.getString(KEY_BUTTON1))
                || !TextUtils.isEmpty(data.getString(KEY_BUTTON2));

        Intent intent = new Intent();
        intent.setClassName(context, hasAlert ? ACTION_ACTIVITY : LAUNCH_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (hasAlert) {
            Bundle content = new Bundle();
            content.putString(KEY_TITLE, title.toString());
            content.putString(KEY_MESSAGE, message);
            content.putString(KEY_BUTTON1, data.getString(KEY_BUTTON1));
            content.putString(KEY_BUTTON2, data.getString(KEY_BUTTON2));
            intent.putExtra(alertExtraKey(context), content);
        }
        int id;
        synchronized (PushNotifier.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = Math.max(nextId, prefs.getInt("nextId", 1));
            nextId = id + 1;
            prefs.edit().putInt("nextId", nextId).commit();
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, flags);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(TAG, id, builder.build());
    }
}
