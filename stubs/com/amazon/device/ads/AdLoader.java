// Stand-in for the Amazon ads SDK (outside ad SDK): the SDK's ad loader type (probed by class name
// only); not the real SDK.
package com.amazon.device.ads;

public class AdLoader {
}
