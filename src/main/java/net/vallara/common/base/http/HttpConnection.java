package net.vallara.common.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.vallara.service.error.AcbError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request run off the calling thread. The outcome is delivered on the Looper of the
 * thread that called start() (the main Looper when that thread has none).
 */
public class HttpConnection {
    public enum Method {
        GET, POST
    }

    public static final int ERROR_CONNECTION = 2;
    public static final int ERROR_HTTP_STATUS = 3;

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final Context context;
    private final String url;
    private final Method method;
    private Handler callbackHandler;

    public HttpConnection(Context context, String url, Method method) {
        this.context = context;
        this.url = url;
        this.method = method;
    }

    /**
     * Repeat calls do nothing.
     */
    public void start() {
        if (callbackHandler != null) {
            return;
        }
        Looper looper = Looper.myLooper();
        callbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] response = connect();
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFinished(response);
                        }
                    });
                } catch (final ResponseException e) {
                    postFailure(new AcbError(ERROR_HTTP_STATUS, "HTTP " + e.responseCode));
                } catch (final IOException | RuntimeException e) {
                    postFailure(new AcbError(ERROR_CONNECTION, String.valueOf(e)));
                }
            }
        });
    }

    private void postFailure(final AcbError error) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(error);
            }
        });
    }

    private byte[] connect() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(method.name());
            byte[] body = method == Method.POST ? getRequestBody() : null;
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", getContentType());
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ResponseException(code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                return bytes.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The POST body; null sends none.
     */
    protected byte[] getRequestBody() {
        return null;
    }

    protected String getContentType() {
        return "application/octet-stream";
    }

    /**
     * Called on the callback Looper with the body of a 2xx response.
     */
    protected void onFinished(byte[] response) {
    }

    /**
     * Called on the callback Looper when the request could not be made or the status was not 2xx.
     */
    protected void onFailed(AcbError error) {
    }

    private static class ResponseException extends IOException {
        final int responseCode;

        ResponseException(int responseCode) {
            super("HTTP " + responseCode);
            this.responseCode = responseCode;
        }
    }
}
