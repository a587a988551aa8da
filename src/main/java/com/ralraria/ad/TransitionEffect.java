/*
 * Names transition effects, each with a fixed integer code.
 */
package com.ralraria.ad;

/**
 * Transition effect
 */
public enum TransitionEffect {

    FlipFromRight(0),
    CurlUp(1),
    SlideFromRight(2),
    PushFromRight(3),
    None(100);

    private int code;

    TransitionEffect(int code) {
        this.code = code;
    }

    /**
     * Matches on the explicit codes, not ordinals: 100 gives None though its ordinal is 4, and any
     * code not listed returns null.
     */
    public static TransitionEffect fromCode(int code) {
        switch (code) {
            case 0:
                return FlipFromRight;
            case 1:
                return CurlUp;
            case 2:
                return SlideFromRight;
            case 3:
                return PushFromRight;
            case 100:
                return None;
            default:
                return null;
        }
    }

}
