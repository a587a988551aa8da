package com.tormerio.commons.connection;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.commons.connection.http.HttpConstants;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request over HttpURLConnection. GET puts the params in the query string, POST in a
 * form body (unless a subclass set its own body). connect() runs it on the calling thread;
 * start()/execute() run it on a worker thread and call the listeners on the main thread.
 * A request that got any HTTP answer is "finished" (isSuccess() tells whether the status was
 * 2xx); one that got no answer (I/O error, timeout) "failed" with an HSError. A cancelled request
 * calls no listener.
 */
public class HttpRequest {

    /**
     * The code of the HSError handed to the failure callbacks when no HTTP answer came.
     */
    private static final int ERROR_CONNECTION = -1;

    public interface RequestListener {
        void onSuccess(HttpRequest request);

        void onFailure(HttpRequest request, HSError error);
    }

    public interface OnConnectionFinishedListener {
        void onConnectionFinished(HttpRequest request);

        void onConnectionFailed(HttpRequest request, HSError error);
    }

    private static final String TAG = "HttpRequest";
    private static final int DEFAULT_TIMEOUT_MS = 30000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String url;
    private final HttpConstants.HttpMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private int timeoutMs = DEFAULT_TIMEOUT_MS;
    private byte[] requestBody;
    private String requestContentType;
    private File downloadFile;

    private RequestListener requestListener;
    private OnConnectionFinishedListener finishedListener;

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private int responseCode = -1;
    private byte[] bodyBytes = new byte[0];
    private HSError error;

    public HttpRequest(String url) {
        this(url, HttpConstants.HttpMethod.GET);
    }

    public HttpRequest(String url, HttpConstants.HttpMethod method) {
        this.url = url;
        this.method = method == null ? HttpConstants.HttpMethod.GET : method;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Sends the given bytes as the body (POST) instead of the form-encoded params.
     */
    protected void setRequestBody(String contentType, byte[] body) {
        this.requestContentType = contentType;
        this.requestBody = body;
    }

    /**
     * A 2xx body is streamed into this file instead of being kept in memory.
     */
    public void setDownloadFile(File file) {
        this.downloadFile = file;
    }

    public void setListener(RequestListener listener) {
        this.requestListener = listener;
    }

    public void setConnectionFinishedListener(OnConnectionFinishedListener listener) {
        this.finishedListener = listener;
    }

    /**
     * Runs the request on the calling thread. Listeners are not called.
     */
    public void connect() {
        perform();
    }

    /**
     * Runs the request on a worker thread; the listeners are called on the main thread.
     */
    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                perform();
                if (cancelled) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            dispatchResult();
                        }
                    }
                });
            }
        });
    }

    /**
     * The same as start().
     */
    public void execute() {
        start();
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    public boolean isSuccess() {
        return error == null && responseCode >= 200 && responseCode < 300;
    }

    /**
     * The same as isSuccess().
     */
    public boolean isSucceeded() {
        return isSuccess();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    /**
     * The body parsed as a JSON object; null when it is not one.
     */
    public JSONObject getResponseJson() {
        try {
            return new JSONObject(new String(bodyBytes, "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * The same as getResponseJson().
     */
    public JSONObject getBodyJson() {
        return getResponseJson();
    }

    /**
     * Called on the main thread when the request ends; subclasses with their own listener types
     * add their calls here.
     */
    protected void dispatchResult() {
        if (error != null) {
            if (requestListener != null) {
                requestListener.onFailure(this, error);
            }
            if (finishedListener != null) {
                finishedListener.onConnectionFailed(this, error);
            }
        } else {
            if (requestListener != null) {
                requestListener.onSuccess(this);
            }
            if (finishedListener != null) {
                finishedListener.onConnectionFinished(this);
            }
        }
    }

    protected HSError getError() {
        return error;
    }

    private void perform() {
        responseCode = -1;
        bodyBytes = new byte[0];
        error = null;
        HttpURLConnection conn = null;
        try {
            String query = encodeParams();
            boolean post = method == HttpConstants.HttpMethod.POST;
            String target = url;
            if (!post && query.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            connection = conn;
            if (cancelled) {
                throw new IOException("cancelled");
            }
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod(method.name());
            if (post) {
                byte[] body = requestBody;
                String contentType = requestContentType;
                if (body == null) {
                    body = query.getBytes("UTF-8");
                    contentType = "application/x-www-form-urlencoded";
                }
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            responseCode = conn.getResponseCode();
            boolean ok = responseCode >= 200 && responseCode < 300;
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                try {
                    if (ok && downloadFile != null) {
                        OutputStream fileOut = new FileOutputStream(downloadFile);
                        try {
                            copy(in, fileOut);
                        } finally {
                            fileOut.close();
                        }
                    } else {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        copy(in, buffer);
                        bodyBytes = buffer.toByteArray();
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "request to " + url + " failed: " + e);
            error = new HSError(ERROR_CONNECTION, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
        }
    }

    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            builder.append('=');
            builder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
