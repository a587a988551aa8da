package com.tormerio.app.rtot;

import android.util.Log;

import org.json.JSONObject;

/**
 * Remote test tasks ("rtot"): their contents by task name and the per-task events. This app
 * has no task source, so no task content ever arrives and getTaskContent answers null.
 */
public class StatsReporter {

    private static final String TAG = "RtotStats";

    /**
     * Readies the task contents for getTaskContent. Without a task source there is nothing to
     * ready.
     */
    public static void prepareTasks() {
        Log.i(TAG, "prepareTasks: no task source");
    }

    /**
     * The content of the named task, or null when there is none.
     */
    public static JSONObject getTaskContent(String taskName) {
        return null;
    }

    public static void logEvent(String taskName, String action) {
        Log.i(TAG, "task=" + taskName + " action=" + action);
    }
}
