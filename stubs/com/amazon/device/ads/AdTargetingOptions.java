// Stand-in for the Amazon ads SDK (outside ad SDK): banner targeting options (none are set); not the real SDK.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
