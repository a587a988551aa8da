/*
 * Singleton that, after register is called, waits for the task-content-finished event. It then
 * prepares tasks, fetches the "RtotTestAlert" content from StatsReporter and starts
 * TestAlertActivity with that content if it is valid. The config travels as a JSON string extra
 * next to the task name, and the activity parses it back.
 */
package com.tormerio.app.testAlert;

import android.content.Intent;

import com.tormerio.commons.events.EventListener;
import com.tormerio.commons.events.EventManager;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.app.rtot.StatsReporter;
import com.tormerio.app.framework.HSApplication;

import org.json.JSONObject;

public class TestAlertManager {
    private static final TestAlertManager instance = new TestAlertManager();

    public static TestAlertManager getInstance() {
        return instance;
    }

    private TestAlertManager() {
    }

    /**
     * Nothing is shown until this is called, because the content listener is only subscribed here.
     */
    public void register() {
        EventManager.addObserver("rtot_get_task_content_finished", contentListener);
    }

    private final EventListener contentListener = new EventListener() {

        @Override
        public void onReceive(String eventName, DataBundle data) {
            StatsReporter.prepareTasks();
            JSONObject taskConfig = StatsReporter.getTaskContent("RtotTestAlert");
            TestAlertManager.getInstance().showAlert(taskConfig, "RtotTestAlert");
        }
    };

    private void showAlert(JSONObject taskConfig, String taskName) {
        if (isConfigValid(taskConfig)) {
            Intent intent = new Intent(HSApplication.getContext(), TestAlertActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("JSONObject", taskConfig.toString());
            intent.putExtra("TaskName", taskName);
            HSApplication.getContext().startActivity(intent);
        }
    }

    /**
     * Returns true only when the config is non-null and title, body, button1 and button2 are each
     * objects with a non-empty "text". For example, a config whose button2 text is "" fails, and
     * no alert is shown. The url fields are optional and are not checked.
     */
    private boolean isConfigValid(JSONObject taskConfig) {
        if (taskConfig != null) {
            JSONObject title = taskConfig.optJSONObject("title");
            if (title != null && !title.optString("text").isEmpty()) {
                JSONObject body = taskConfig.optJSONObject("body");
                if (body != null && !body.optString("text").isEmpty()) {
                    JSONObject button1 = taskConfig.optJSONObject("button1");
                    if (button1 != null && !button1.optString("text").isEmpty()) {
                        JSONObject button2 = taskConfig.optJSONObject("button2");
                        if (button2 != null && !button2.optString("text").isEmpty()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
