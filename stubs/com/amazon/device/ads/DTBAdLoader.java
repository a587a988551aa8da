// Stand-in for the Amazon ads SDK (outside ad SDK): a DTB bid loader; not the real SDK.
package com.amazon.device.ads;

import android.content.Context;

public interface DTBAdLoader {

    void setSizes(DTBAdSize... sizes);

    void loadAd(DTBAdCallback callback);

    void stop();

    class Factory {
        public static DTBAdLoader createAdLoader(Context context) {
            return new DTBAdRequest();
        }
    }
}
