// Stand-in for an obfuscated outside crash/exception reporter (com.a.a.a_2), called only by
// PackageAddReceiver's catch block. Not the real library: e() does nothing, a(t) prints the trace.
package com.a.a;

public class a_2 {

    public static void e() {
    }

    public static void a(Throwable t) {
        t.printStackTrace();
    }
}
