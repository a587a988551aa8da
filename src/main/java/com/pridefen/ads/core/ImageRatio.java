/*
 * Lists the supported image aspect ratios for a request: square or 19:10.
 */
package com.pridefen.ads.core;

public enum ImageRatio {
	RATIO_1_TO_1, RATIO_19_TO_10;
}
