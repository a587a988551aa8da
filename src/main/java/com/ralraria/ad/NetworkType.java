package com.ralraria.ad;

/**
 * Define network type.
 */
public enum NetworkType {

    All,
    Wifi,
    Mobile;

    private static NetworkType[] types = NetworkType.values();

    /**
     * Return an item in enum based on input int.
     *
     * @param index The ordinal of the network type.
     * @return The network type at that ordinal.
     */
    public static NetworkType fromIndex(int index) {
        // Precondition: index 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
        return types[index];
    }

}
