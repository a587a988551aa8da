// Stand-in for the Mobvista SDK (app wall): the one constant the affiliate-ads code sets; not the
// real SDK.
package com.mobvista.msdk;

public class MobVistaConstans {

    public static boolean INIT_UA_IN = true;
}
