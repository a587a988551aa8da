/*
 * Holds one public static boolean flag that starts as false and that any code can set.
 */
package com.ralraria.ledimage;

public class FlagHolder {

    public static final class Flag {
        public static boolean enabled = false;
    }
}
