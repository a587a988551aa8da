// Stand-in for the MoPub SDK (outside ad SDK): MoPub's request queue type (probed by class name only); not the real SDK.
package com.mopub.volley;

public class RequestQueue {
}
