// Stand-in for the MoPub SDK (outside ad SDK): the assets a native request asks for; not the real SDK.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {

    public enum NativeAdAsset {
        TITLE,
        TEXT,
        ICON_IMAGE,
        MAIN_IMAGE,
        CALL_TO_ACTION_TEXT
    }

    private RequestParameters() {
    }

    /** The stand-in's placeholder ad has the same assets whatever is asked for. */
    public static class Builder {
        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
