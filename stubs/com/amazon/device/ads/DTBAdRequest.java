// Stand-in for the Amazon ads SDK (outside ad SDK): a DTB bid request; a load answers with a placeholder
// bid (price 0) on the main thread, or fails when no slot was set; no network; not the real SDK.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class DTBAdRequest implements DTBAdLoader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DTBAdSize[] sizes;
    private boolean stopped;

    @Override
    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    @Override
    public void loadAd(final DTBAdCallback callback) {
        stopped = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stopped || callback == null) {
                    return;
                }
                if (sizes == null || sizes.length == 0) {
                    callback.onFailure(new AdError("No slot size set"));
                    return;
                }
                DTBAdSize size = sizes[0];
                String slot = size.getWidth() + "x" + size.getHeight();
                callback.onSuccess(new DTBAdResponse(slot + "_0", UUID.randomUUID().toString(), "127.0.0.1"));
            }
        });
    }

    @Override
    public void stop() {
        stopped = true;
    }
}
