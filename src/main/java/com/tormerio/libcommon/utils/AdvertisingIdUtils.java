package com.tormerio.libcommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tormerio.app.framework.HSApplication;

/**
 * Reads the advertising id on a worker thread and reports it on the main thread.
 */
public class AdvertisingIdUtils {

    public interface AdvertisingIdListener {
        void onSuccess(String id);

        void onFailure();
    }

    public static void getAdvertisingId(final AdvertisingIdListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(HSApplication.getContext());
                    if (info != null) {
                        id = info.getId();
                    }
                } catch (Exception e) {
                    id = null;
                }
                final String result = id;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result)) {
                            listener.onFailure();
                        } else {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        }, "AdvertisingId");
        thread.setDaemon(true);
        thread.start();
    }
}
