package com.tormerio.commons.e;

/**
 * A notification observer that receives the payload as com.tormerio.commons.f.b.
 */
public interface c {

    void a(String name, com.tormerio.commons.f.b bundle);
}
