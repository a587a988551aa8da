// Stand-in for the PubNative SDK (outside ad SDK): a native request that answers with one placeholder ad on
// the main thread, or fails without an "app_token"; no network; not the real SDK.
package net.pubnative.library.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.pubnative.library.request.model.PubnativeAd;

import java.util.HashMap;
import java.util.Map;

public class PubnativeRequest {

    public enum Endpoint {
        NATIVE
    }

    public interface Listener {
        void onRequestSuccess(PubnativeAd ad);

        void onRequestFail(Throwable throwable);
    }

    private final Map<String, String> parameters = new HashMap<>();

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void start(Context context, Endpoint endpoint, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = parameters.get("app_token");
                if (token == null || token.isEmpty()) {
                    listener.onRequestFail(new IllegalArgumentException("app_token is not set"));
                } else {
                    listener.onRequestSuccess(new PubnativeAd());
                }
            }
        });
    }
}
