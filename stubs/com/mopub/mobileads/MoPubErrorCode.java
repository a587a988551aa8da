// Stand-in for the MoPub SDK (outside ad SDK): banner load error codes; not the real SDK.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_NO_FILL,
    VIDEO_NOT_AVAILABLE,
    NO_CONNECTION,
    NETWORK_TIMEOUT,
    UNSPECIFIED,
    SERVER_ERROR
}
