// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: an MRAID command failure; not the real SDK.
package com.ad.adcaffe.adview.mraid;

public class MraidException extends Exception {
}
