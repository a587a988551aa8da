// Stand-in for the MoPub DFP adapter's network extras (outside ad SDK): an empty marker; not the
// real SDK.
package com.mopub.mobileads.dfp.adapters;

public class MoPubExtras {
}
