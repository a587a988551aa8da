package com.superapps.util;

/**
 * Labels a value with the range it falls in, for event parameters: with bounds (400, 800, 1600)
 * a value of 500 gives "400-800", 100 gives "0-400" and 2000 gives "1600+".
 */
public class i {

    private final int[] bounds;

    public i(int... upperBounds) {
        this.bounds = upperBounds;
    }

    public String a(int value) {
        int lower = 0;
        for (int bound : bounds) {
            if (value < bound) {
                return lower + "-" + bound;
            }
            lower = bound;
        }
        return lower + "+";
    }
}
