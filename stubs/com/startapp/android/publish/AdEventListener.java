// Stand-in for the StartApp SDK (outside ad SDK): load callbacks; not the real SDK.
package com.startapp.android.publish;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
