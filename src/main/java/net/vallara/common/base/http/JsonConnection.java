package net.vallara.common.base.http;

import android.content.Context;

import net.vallara.service.error.AcbError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Sends a JSON object as the request body and reads the response as a JSON object. The listener
 * is called on the Looper of the thread that called start().
 */
public class JsonConnection extends HttpConnection {
    public interface Listener {
        void onFailure(AcbError error);

        void onSuccess(JSONObject response);
    }

    public static final int ERROR_PARSE = 4;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Listener listener;

    public JsonConnection(Context context, String url, HttpConnection.Method method, JSONObject body) {
        super(context, url, method);
        if (body != null) {
            setRequestBody("application/json; charset=utf-8", body.toString().getBytes(UTF_8));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinished(byte[] response) {
        JSONObject json;
        try {
            json = new JSONObject(new String(response, UTF_8));
        } catch (JSONException e) {
            onFailed(new AcbError(ERROR_PARSE, "ParseError"));
            return;
        }
        if (listener != null) {
            listener.onSuccess(json);
        }
    }

    @Override
    protected void onFailed(AcbError error) {
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
