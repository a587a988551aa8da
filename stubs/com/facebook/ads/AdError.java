// Stand-in for the Facebook Audience Network SDK (outside ad SDK): the type of a load error (the
// stand-in's loads never fail with one); not the real SDK.
package com.facebook.ads;

public class AdError {

    public String getErrorMessage() {
        return null;
    }
}
