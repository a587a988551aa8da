package net.vallara.common.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.connection.http.HttpConstants;

import net.vallara.service.error.AcbError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request of the service layer, made by the framework's HttpRequest and run off the
 * calling thread. The outcome is delivered on the Looper of the thread that called start() (the
 * main Looper when that thread has none).
 */
public class HttpConnection extends HttpRequest {
    public enum Method {
        POST
    }

    public static final int ERROR_CONNECTION = 2;
    public static final int ERROR_HTTP_STATUS = 3;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Handler callbackHandler;

    public HttpConnection(Context context, String url, Method method) {
        super(url, HttpConstants.HttpMethod.valueOf(method.name()));
    }

    /**
     * Repeat calls do nothing.
     */
    @Override
    public void start() {
        if (callbackHandler != null) {
            return;
        }
        Looper looper = Looper.myLooper();
        callbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                connect();
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getError() != null) {
                            onFailed(new AcbError(ERROR_CONNECTION, getError().getMessage()));
                        } else if (!isSuccess()) {
                            onFailed(new AcbError(ERROR_HTTP_STATUS, "HTTP " + getResponseCode()));
                        } else {
                            onFinished(getBodyBytes());
                        }
                    }
                });
            }
        });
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
}
