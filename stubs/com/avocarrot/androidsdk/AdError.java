// Stand-in for the Avocarrot SDK (outside ad SDK): the type of a load error (the stand-in's loads
// never fail with one); not the real SDK.
package com.avocarrot.androidsdk;

public class AdError {
}
