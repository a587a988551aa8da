// Stand-in for the MoPub SDK (outside ad SDK): native load error codes; not the real SDK.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_INVALID_REQUEST
}
