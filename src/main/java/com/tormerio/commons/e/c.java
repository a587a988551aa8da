package com.tormerio.commons.e;

/**
 * A notification observer that receives the payload as a com.tormerio.commons.utils.DataBundle.
 */
public interface c {

    void a(String name, com.tormerio.commons.utils.DataBundle bundle);
}
