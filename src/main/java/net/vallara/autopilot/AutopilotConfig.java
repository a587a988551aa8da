package net.vallara.autopilot;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Per-topic config values (A/B test variables). init loads the user's values from an asset of the
 * form {"topic-id": {"variable": value, ...}, ...} and then announces them with the broadcast
 * USER_INIT_COMPLETE. A topic or variable that is missing gives the caller's default.
 */
public class AutopilotConfig {
    public static final String ACTION_USER_INIT_COMPLETE = "net.vallara.autopilot.USER_INIT_COMPLETE";

    private static final String TAG = "Autopilot";

    private static volatile JSONObject topics = new JSONObject();
    private static boolean initialized;

    /**
     * Only the first call loads; the broadcast is posted to the main Looper, so a receiver
     * registered right after this call returns still gets it.
     */
    public static void initialize(final Application app, String assetFileName) {
        synchronized (AutopilotConfig.class) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        topics = readAsset(app, assetFileName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_USER_INIT_COMPLETE);
                intent.setPackage(app.getPackageName());
                app.sendBroadcast(intent);
            }
        });
    }

    public static boolean getBoolean(String topicId, String key, boolean defaultValue) {
        Object value = getValue(topicId, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static double getDouble(String topicId, String key, double defaultValue) {
        Object value = getValue(topicId, key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private static Object getValue(String topicId, String key) {
        JSONObject topic = topics.optJSONObject(topicId);
        return topic == null ? null : topic.opt(key);
    }

    /**
     * A missing or unreadable asset gives an empty config, so every getter returns its default.
     */
    private static JSONObject readAsset(Application app, String assetFileName) {
        InputStream in = null;
        try {
            in = app.getAssets().open(assetFileName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
        } catch (IOException | JSONException e) {
            com.tormerio.commons.utils.Logger.debug(TAG, "no config from " + assetFileName + ": " + e);
            return new JSONObject();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
