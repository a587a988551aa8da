// Stand-in for the Appnext SDK (outside ad SDK): an ad request with its ad count; not the real SDK.
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {

    private int count = 1;

    public AppnextAdRequest setCount(int count) {
        this.count = count;
        return this;
    }

    public int getCount() {
        return count;
    }
}
