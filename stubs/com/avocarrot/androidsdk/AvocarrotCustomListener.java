// Stand-in for the Avocarrot SDK (outside ad SDK): native ad callbacks, no-ops by default; not the real SDK.
package com.avocarrot.androidsdk;

import java.util.List;

public class AvocarrotCustomListener {

    public void onAdLoaded(List<CustomModel> ads) {
    }

    public void onAdError(AdError error) {
    }

    public void onAdClicked() {
    }
}
