// Stand-in for the Criteo SDK (outside ad SDK), under the obfuscated name CriteoCommon calls: the
// SDK init, with no SDK to start; not the real SDK.
package com.criteo;

import android.app.Application;

public class a_2 {

    /** Initialises the SDK for the application. */
    public static void a(Application app) {
    }
}
