/*
 * Joins two string arrays into a new array holding the first array's elements, then the second's.
 */
package com.superapps.util;

public class ArrayUtils {

    public static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
