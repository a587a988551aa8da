// Stand-in for the desugar runtime helper
// (com.google.devtools.build.android.desugar.runtime.ThrowableExtension): only printStackTrace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
