// Stand-in for the Amazon ads SDK (outside ad SDK): properties of a loaded ad (none are read); not the real SDK.
package com.amazon.device.ads;

public class AdProperties {
}
