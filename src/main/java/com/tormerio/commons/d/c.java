package com.tormerio.commons.d;

/**
 * A notification observer that receives the payload as com.tormerio.commons.e.b.
 */
public interface c {

    void a(String name, com.tormerio.commons.e.b bundle);
}
