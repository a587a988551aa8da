// Stand-in for the Amazon ads SDK (outside ad SDK): a loaded ad handle; not the real SDK.
package com.amazon.device.ads;

public interface Ad {
}
