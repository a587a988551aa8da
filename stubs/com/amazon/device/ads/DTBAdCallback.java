// Stand-in for the Amazon ads SDK (outside ad SDK): DTB bid callbacks; not the real SDK.
package com.amazon.device.ads;

public interface DTBAdCallback {

    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
