package com.superapps.util;

/**
 * Labels a value with the range it falls in, for event parameters: with bounds (400, 800, 1600)
 * a value of 500 gives "400-800", 100 gives "0-400" and 2000 gives "1600+".
 */
public class ValueRanges {

    private final int[] bounds;

    public ValueRanges(int... upperBounds) {
        this.bounds = upperBounds;
    }

    public String rangeOf(int value) {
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
