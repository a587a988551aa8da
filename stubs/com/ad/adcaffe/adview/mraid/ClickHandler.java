// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: receives a user click on an MRAID view; not the real SDK.
package com.ad.adcaffe.adview.mraid;

public interface ClickHandler {

    void onClick();
}
