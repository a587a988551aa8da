// Stand-in for the obfuscated desugar runtime helper (ThrowableExtension with every package
// segment renamed to "a"): a(Throwable) is printStackTrace.
package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class a_2 {

    public static void a(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }
}
