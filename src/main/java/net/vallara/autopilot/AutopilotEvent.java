package net.vallara.autopilot;

import android.os.Bundle;

/**
 * Records an event of a topic (A/B test): it goes to the SDK's analytics sink with the topic id.
 */
public class AutopilotEvent {

    public static void logTopicEvent(String topicId, String eventName) {
        Bundle params = new Bundle();
        params.putString("topic_id", topicId);
        net.vallara.VallaraSdk.getInstance().logEvent(eventName, params);
    }
}
