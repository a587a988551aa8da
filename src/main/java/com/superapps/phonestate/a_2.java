package com.superapps.phonestate;

/**
 * Obfuscated name of {@link ConfigurationManager}.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /**
     * Starts the phone-state source.
     */
    public void b() {
        ConfigurationManager.getInstance().start();
    }
}
