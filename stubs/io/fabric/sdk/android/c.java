// Stand-in for Fabric (io.fabric.sdk.android.Fabric, obfuscated as c): a(Context, kits...) is
// Fabric.with; it is a no-op.
package io.fabric.sdk.android;

import android.content.Context;

public class c {

    public static void a(Context context, Object... kits) {
    }
}
