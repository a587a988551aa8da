// Stand-in for the Facebook Audience Network SDK (outside ad SDK): a loaded ad handle; not the real SDK.
package com.facebook.ads;

public interface Ad {
}
